package com.talrovex.common.share.aggr;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Obiekt Wraper na set i get wlasności pojedyńczego obiektu
 *
 * @param <O>
 *            typ Obiektu
 * @param <V>
 *            typ atrybutu
 */
public class GetterSetter<O, V> {

	private Function<O, V> getter;

	private BiConsumer<O, V> setter;

	/**
	 * A getter and setter pair for one attribute of type V on objects of type O. Aggregator uses
	 * the getter to read source rows and the setter to fill the result object.
	 */
	public GetterSetter(Function<O, V> getter, BiConsumer<O, V> setter) {
		this.getter = getter;
		this.setter = setter;
	}

	public Function<O, V> getGetter() {
		return getter;
	}

	public void setGetter(Function<O, V> getter) {
		this.getter = getter;
	}

	public BiConsumer<O, V> getSetter() {
		return setter;
	}

	public void setSetter(BiConsumer<O, V> setter) {
		this.setter = setter;
	}

}
