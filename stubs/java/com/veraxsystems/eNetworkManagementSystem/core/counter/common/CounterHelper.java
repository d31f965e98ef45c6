// Stand-in for the host's API: builds counter templates.
package com.veraxsystems.eNetworkManagementSystem.core.counter.common;

import com.veraxsystems.eNetworkManagementSystem.core.dto.CounterTemplateDTO;

public class CounterHelper {
	// The values whose meaning the plug-in does not show are kept, in order, as the template's settings.
	public static CounterTemplateDTO makeSNMPCounterTemplate(String name, int level1, int level2, int level3, int level4, int threshold1, int threshold2, int threshold3, int threshold4, int option1, int option2, String period, String unit, int interval, String expression, String expressionType, boolean flag1, boolean flag2) {
		return new CounterTemplateDTO(name, unit, expression, level1, level2, level3, level4, threshold1, threshold2, threshold3, threshold4, option1, option2, period, interval, expressionType, flag1, flag2);
	}
}
