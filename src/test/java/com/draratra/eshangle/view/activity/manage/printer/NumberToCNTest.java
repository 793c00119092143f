/*
 * Checks the Chinese capital-numeral wording of money amounts: a zero inside the number, a missing
 * 角, a negative sign, and an amount below one 分.
 */
package com.draratra.eshangle.view.activity.manage.printer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The amount in capitals on the printed sale, purchase and stock documents.
 */
public class NumberToCNTest {

    @Test
    public void amountsInCapitals() {
        assertEquals("壹仟贰佰叁拾肆元伍角整", NumberToCN.number2CNMontrayUnit(1234.5));
        assertEquals("壹元零伍分", NumberToCN.number2CNMontrayUnit(1.05));
        assertEquals("壹万零壹拾元整", NumberToCN.number2CNMontrayUnit(10010));
        assertEquals("壹亿零壹元整", NumberToCN.number2CNMontrayUnit(100000001));
        assertEquals("壹拾万零叁仟元整", NumberToCN.number2CNMontrayUnit(103000));
        assertEquals("玖分", NumberToCN.number2CNMontrayUnit(0.09));
        assertEquals("负叁元整", NumberToCN.number2CNMontrayUnit(-3));
        // 0.004 is less than one 分, so it is written as the zero amount.
        assertEquals("零元整", NumberToCN.number2CNMontrayUnit(0.004));
    }
}
