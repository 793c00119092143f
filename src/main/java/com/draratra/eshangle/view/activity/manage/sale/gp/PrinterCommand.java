package com.draratra.eshangle.view.activity.manage.sale.gp;

/**
 * 侧码的类别：ESC 指令 TSC 指令
 *
 */
public enum PrinterCommand {
	/**
	 * Selects which printer command set is used: ESC or TSC.
	 */
	ESC, TSC
}
