package rs.evvinor.core.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Turns numbers into BigDecimals rounded as each kind of value is kept: amounts and prices to 2
 * decimals, quantities to 3, tax rates (and rate factors such as 1.1) to 4.
 */
public class BDConverter {

	public static BigDecimal getIznos(double value) {
		return getIznos(BigDecimal.valueOf(value));
	}

	public static BigDecimal getIznos(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP);
	}

	public static BigDecimal getProdCena(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
	}

	public static BigDecimal getKolicina(double value) {
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP);
	}

	public static BigDecimal getStopaPDV(double value) {
		return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP);
	}
}
