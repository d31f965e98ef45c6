// Stand-in for the host's API: a counter template, keeping every value it was made with.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

public class CounterTemplateDTO {
	private final String name;
	private final String unit;
	private final String expression;
	private final Object[] settings;

	public CounterTemplateDTO(String name, String unit, String expression, Object... settings) {
		this.name = name;
		this.unit = unit;
		this.expression = expression;
		this.settings = settings;
	}

	public String getName() {
		return name;
	}

	public String getUnit() {
		return unit;
	}

	public String getExpression() {
		return expression;
	}
}
