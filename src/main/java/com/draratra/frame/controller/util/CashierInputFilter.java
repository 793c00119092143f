package com.draratra.frame.controller.util;

/**
 * The frame's name for the amount input filter; the rules live in the app's
 * com.draratra.eshangle.view.widget.CashierInputFilter.
 */
public class CashierInputFilter extends com.draratra.eshangle.view.widget.CashierInputFilter {
}
