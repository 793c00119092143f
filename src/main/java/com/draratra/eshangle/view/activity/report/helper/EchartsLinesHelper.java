/*
 * Works out ECharts axis bounds so that two y axes share one zero line and the same number of
 * ticks. Each input range is first stretched to include zero. cal4EchartsLines then turns each
 * span into a rounded top value and a tick interval. cal4EchartsMutilY counts the intervals above
 * and below zero on each side and applies the larger counts to both axes.
 */
package com.draratra.eshangle.view.activity.report.helper;

import java.math.BigDecimal;

/**
 * @ClassName: EchartsLinesHelper
 * @Description: 计算类目 80 更能轴
 */
public class EchartsLinesHelper {

    /**
     * 计算类目
     */
    private static ResultObj cal4EchartsLines(double res) {
        int temp = (res) < 0 ? -1 : 1;// 正负标志，0视为正数
        res = Math.abs(res);
        double PrecisionLevel = 10;// 留的精度，显示为1/10
        double value = 10;// 当前参与计算的值，初始打到十
        // Spans up to 10 are treated as 10, so a zero span still yields interval 5 and result 20.
        if (res > value) {
            value = res;
        }
        int p = 0;
        while (true) {
            if (value >= 1) {
                // Each pass truncates the last digit, and p counts the passes: 37 becomes 3.7,
                // then 0.3, with p = 2, so only the leading digit survives.
                value = (long) value / 10.0;
                p++;
            } else {// 小于1，开始截取保留利润精度
                // Adding one tenth and rounding to one decimal puts the top above the span: 0.3
                // becomes 0.4, and later 0.4 * 10^2 = 40.
                value = value + 1 / PrecisionLevel;
                value = new BigDecimal(value).setScale((int) Math.log10(PrecisionLevel), BigDecimal.ROUND_HALF_UP)
                        .doubleValue();

                // The interval is half or a whole of 10^(p-1): for 0.4 and p = 2 it is 0.5 * 100 /
                // 10 = 5.
                double max = value > 0.5 ? 1 : 0.5;// 精度为0.5，最大值为1，最小值为0
                max = max * Math.pow(10.0, p) / PrecisionLevel;

                value = value * Math.pow(10.0, p);// 中间值，hole or half

                ResultObj result = new ResultObj();
                result.setResult(temp * value);
                result.setInterval(max);
                result.setLines(PrecisionLevel);
                return result;
            }
        }
    }

    /**
     * 根据不同的最大值、最小值判断
     */
    private static NumObj adjustment(NumObj numObj) {
        if (numObj.getMax() < numObj.getMin()) {// 判断最大值与最小值关系
            double temp = numObj.getMax();
            numObj.setMax(numObj.getMin());
            numObj.setMin(temp);
        }

        // Same-sign ranges are widened to reach zero; a range that already touches or crosses zero
        // is kept. The passed object is changed in place.
        if (!(numObj.getMax() == 0f || numObj.getMin() == 0f)) {// 最大值与最小值均不为0
            if (numObj.getMax() > 0f && numObj.getMin() > 0f) {// 最小值调整为0
                numObj.setMin(0);
            } else if (numObj.getMax() < 0f && numObj.getMin() < 0f) {// 最大值调整为0
                numObj.setMax(0);
            }

        }
        return numObj;
    }

    /**
     * 双y轴计算y轴最大值与最小值
     */
    public static OutsideObj cal4EchartsMutilY(NumObj left, NumObj right) {
        // 判断两组是否有单零的情况
        left = adjustment(left);
        right = adjustment(right);

        OutsideObj outside = new OutsideObj();
        ResultObj leftResult = cal4EchartsLines(Math.abs(left.getMax()) + Math.abs(left.getMin()));
        ResultObj rightResult = cal4EchartsLines(Math.abs(right.getMax()) + Math.abs(right.getMin()));
        double leftmin =
                (left.getMin() == 0) ? 0 : Math.floor(left.getMin() / (leftResult.getInterval()));
        double leftmax = (left.getMax() == 0) ? 0 : Math.ceil(left.getMax() / (leftResult.getInterval()));
        double rightmin =
                (right.getMin() == 0) ? 0 : Math.floor(right.getMin() / (rightResult.getInterval()));
        double rightmax =
                (right.getMax() == 0) ? 0 : Math.ceil(right.getMax() / (rightResult.getInterval()));

        // Both axes take the larger count above zero and the lower count below it. Example: left
        // 0..37 gives interval 5 and 8 ticks up; right -120..0 gives interval 50 and -3 ticks; the
        // results are left -15..40 and right -150..400.
        leftResult.setMax(leftResult.getInterval() * Math.max(leftmax, rightmax));
        rightResult.setMax(rightResult.getInterval() * Math.max(leftmax, rightmax));

        leftResult.setMin(leftResult.getInterval() * Math.min(leftmin, rightmin));
        rightResult.setMin(rightResult.getInterval() * Math.min(leftmin, rightmin));

        outside.setObj1(leftResult);
        outside.setObj2(rightResult);
        return outside;
    }

}
