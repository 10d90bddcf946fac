package com.dorvolin.mbanking.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The currency table shipped with the app (res/raw/exchange_rates and exchange_rates_ar): an
 * ExchangeRates root with one ExchangeRate entry per currency.
 */
@Root(name = "ExchangeRates")
public class ExchangeRates {

	/**
	 * ExchangeRate entries directly under the root; with none the list is null.
	 */
	@ElementList(entry = "ExchangeRate", inline = true, required = false)
	private List<ExchangeRate> exchangeRate;

	/**
	 * Callers must handle null as well as an empty list.
	 */
	public List<ExchangeRate> getExchangeRate() {
		return exchangeRate;
	}

	/**
	 * One currency: its code (e.g. USD), symbol, country name and the name of its flag asset
	 * (without ".png"). Every element is optional.
	 */
	@Root
	@Default(required = false, value = DefaultType.FIELD)
	public static class ExchangeRate {

		private String code;

		private String symbol;

		private String countryName;

		/**
		 * The name has no extension, so a caller must add ".png" to open the asset.
		 */
		private String flagName;

		public String getCode() {
			// Any of these getters returns null when its element is missing.
			return code;
		}

		public String getSymbol() {
			return symbol;
		}

		public String getCountryName() {
			return countryName;
		}

		public String getFlagName() {
			return flagName;
		}
	}
}
