/*
 * Identifies a bean by four nullable values: kopia, rok, tryb and login. The interface maps the
 * login-and-task contract onto kopia and login. Its static helpers let implementing classes base
 * equals and hashCode on exactly these four values.
 */
package com.talrovex.common.gmina.spring;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IRxBeanNamespace extends IRxDataLoginZad {
	@Nullable
	String getKopia();

	@Nullable
	Integer getRok();

	@Nullable
	String getTryb();

	@Nullable
	String getLogin();

	@Override
	default @Nullable String fileGetZadanie() {
		return getKopia();
	}

	@Override
	default @Nullable String fileGetLogin() {
		return getLogin();
	}

	/**
	 * Folds the hashes as res = next + 97 * res, in the order kopia, rok, tryb, login. Null values
	 * hash to 0, so a bean with all four null hashes to 0.
	 */
	static int hashCode(@NonNull IRxBeanNamespace bean) {
		int res = Objects.hashCode(bean.getKopia());
		res = Objects.hashCode(bean.getRok()) + 97 * res;
		res = Objects.hashCode(bean.getTryb()) + 97 * res;
		res = Objects.hashCode(bean.getLogin()) + 97 * res;
		return res;
	}

	/**
	 * An identical reference is equal. Any non-IRxBeanNamespace value, null included, is unequal.
	 */
	static boolean equals(@NonNull IRxBeanNamespace left, @Nullable Object right) {
		if (right == left) {
			return true;
		} else if (right instanceof IRxBeanNamespace) {
			return equals(left, (IRxBeanNamespace) right);
		}
		return false;
	}

	static boolean equals(@NonNull IRxBeanNamespace left, @NonNull IRxBeanNamespace right) {
		return Objects.equals(left.getKopia(), right.getKopia())
				&& Objects.equals(left.getRok(), right.getRok())
				&& Objects.equals(left.getTryb(), right.getTryb())
				&& Objects.equals(left.getLogin(), right.getLogin());
	}
}
