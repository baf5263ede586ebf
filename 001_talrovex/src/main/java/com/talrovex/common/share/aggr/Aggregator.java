package com.talrovex.common.share.aggr;

import com.talrovex.common.share.util.MathUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Generyczny agregator grupujący i sumujący obiekty wg atrybutów
 * zdefiniowanych przez funkcje get i set obiektów.
 *
 * @param <T> typ agregowanego obiektu
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Aggregator<T> {

	private Supplier<T> factory;

	// atrybuty, wg których następuje grupowanie
	private List<GetterSetter> groupBy;

	// atrybuty sumowane w ramach grupy
	private List<GetterSetter<T, BigDecimal>> sumBy;

	// The lists are stored as given, not copied. Changing them later changes how later calls group
	// and sum.
	public Aggregator(Supplier<T> factory, List<GetterSetter> groupBy, List<GetterSetter<T, BigDecimal>> sumBy) {
		this.factory = factory;
		this.groupBy = groupBy;
		this.sumBy = sumBy;
	}

	// Groups the input by the values of all groupBy getters, so two rows land together only when
	// every grouping value is equal by equals(). Each group yields exactly one object from the
	// factory. An empty list gives an empty result.
	public Collection<T> computeResult(List<T> pojos) {
		Map<Object, T> ret = new HashMap<>();

		Function<T, List<Object>> wyroznikFunction = vm -> {
			int wyroznikSize = groupBy.size();
			List<Object> wyroznik = new ArrayList<>(wyroznikSize);
			for (int i = 0; i < wyroznikSize; i++) {
				Object value = groupBy.get(i).getGetter().apply(vm);
				wyroznik.add(value);
			}
			return wyroznik;
		};

		// groupingBy throws on a null key, but the key here is a list, so a null attribute value
		// is still a valid key element.
		Map<List<Object>, List<T>> grouped = pojos.stream().collect(Collectors.groupingBy(wyroznikFunction));

		grouped.keySet().stream().forEachOrdered(equivObjList -> {
			T agr = factory.get();

			groupBy.forEach(
					getterSetter -> getterSetter.getSetter().accept(agr, getterSetter.getGetter().apply(grouped.get(equivObjList).get(0))));

			sumBy.forEach(getterSetterBd -> getterSetterBd.getSetter().accept(agr,
					grouped.get(equivObjList).stream().map(rb -> {
						return getterSetterBd.getGetter().apply(rb);
					}).filter(x -> x != null).reduce(MathUtil::addToZero).orElse(BigDecimal.ZERO) 
			));

			// The result map is keyed by the grouping list itself, so each distinct key keeps its
			// own aggregate.
			ret.put(equivObjList, agr);

		});
		return ret.values();
	}

}
