/*
 * Formats sales and return receipts from order entities and sends them to a PrinterInstance as
 * text and tables. printNote and printBackNote each print a header block, then hand the item lines
 * to printTable2 or printTable1 on the same printer, then print payment, member and footer lines,
 * so output appears in call order. The caller supplies the printer, and nothing here opens or
 * closes it. The isLittle flag is only passed through to the table methods, where it picks
 * narrower column widths. The order detail's payment list feeds both printTable2's totals row and
 * printNote's adjustment lines.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.draratra.eshangle.model.enitity.response.PayinfoList;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleBackTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.ResTerSaleOrderDetailEnitity;
import com.draratra.frame.controller.util.StringUtil;

import java.util.ArrayList;

/**
 *  打印工具类
 */

public class YM_PrintUtils {

    /**
     * Prints a return receipt. Any null header field other than the address prints as the text
     * null, because it is joined by string concatenation.
     */
    public static void printBackNote(PrintTerSaleBackTipDetailEntity printEntity, PrinterInstance mPrinter, boolean isLittle) {
        mPrinter.init();

        StringBuffer sb = new StringBuffer();

        mPrinter.setPrinter(13, 1);
        mPrinter.printText("                   " + printEntity.getCompanyName() + "\n");

        mPrinter.setPrinter(13, 1);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText("-----------------欢迎光临----------------\n");

        mPrinter.setPrinter(13, 0);
        sb.append("收银员：" + printEntity.getSaleMmeber() + "\n").
                append("销售日期：" + printEntity.getOrderTime() + "\n").
                append("退货单号：" + printEntity.getOrderCode() + "\n").
                append("电话：" + printEntity.getCompanyMobi() + "\n").
                append("地址：" + (StringUtil.isEmpty(printEntity.getCompanyAddress()) ? "" : printEntity.getCompanyAddress()) + "\n");
        mPrinter.printText(sb.toString());

        mPrinter.setPrinter(13, 1);
        mPrinter.printText("-----------------------------------------\n");

        // 商品信息
        printTable1(printEntity, mPrinter, isLittle);

        // A fresh buffer is needed because the header text has already been sent. The mode is set
        // again here because printTable1 calls init() on this printer itself.
        sb = new StringBuffer();
        mPrinter.setPrinter(13, 0);
        // The amount received is printed after this block, whether or not member data exists.
        PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipMember antPayinfoMember = printEntity.getMembers();
        if (antPayinfoMember != null) {
            // The card number falls back to an empty value, while the two point figures are
            // appended as they are returned.
            sb.append("会员卡号:" + (StringUtil.isEmpty(antPayinfoMember.getVipCardNum()) ? "" : antPayinfoMember.getVipCardNum()) + "\n");
            sb.append("本次积分:" + antPayinfoMember.getMinMemberIntegral() + "\n");
            sb.append("可用积分:" + antPayinfoMember.getMemberIntegral() + "\n");
        }
        sb.append("实收:" + printEntity.getOrderDisTotalMoney() + "\n"); // 实收

        mPrinter.printText(sb.toString());//打印内容

        // The separator starts with its own newline, so one blank line follows the amount line.
        mPrinter.printText("\n------------------------------------------\n"); // 横线

        mPrinter.setPrinter(13, 1);
        // Here the footer comes after the separator and before the thanks line, whereas printNote
        // prints the footer before the separator.
        mPrinter.printText(printEntity.getCompanyFoot() + "\n"); // 底部声明
        mPrinter.setPrinter(13, 1);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText("-----------谢谢惠顾，欢迎再次光临-----------");

        // Both receipt methods end with this same setPrinter(1, 5) call after their last text.
        mPrinter.setPrinter(1, 5);
    }

    /**
     * Builds the item table of a return receipt. Each item takes two table rows, matching the two
     * header rows, and a null or empty item list returns before anything is printed.
     */
    public static void printTable1(PrintTerSaleBackTipDetailEntity detailEntity, PrinterInstance mPrinter, boolean isLittle) {

        mPrinter.init();

        // 读取商品信息
        ArrayList<PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipRow> rows2 = detailEntity.getRows();
        if (rows2 == null || rows2.size() == 0) {
            return;
        }

        Table table1;
        if (isLittle) {
            // The widths sum to 32 for narrow paper and 47 otherwise, and the style number keeps
            // 14 in both.
            table1 = new Table("款号;颜色;尺码;数量", ";", new int[]{14, 6, 6, 6});
        } else {
            table1 = new Table("款号;颜色;尺码;数量", ";", new int[]{14, 11, 11, 11});//设置表格
        }
        table1.addRow("单价;折扣;售价;小计");//添加一行

        for (int i = 0; i < rows2.size(); i++) {

            String styleNum = rows2.get(i).getStyleNumber();// 款号
            String colorNum = rows2.get(i).getColor();      // 颜色
            String sizeNum = rows2.get(i).getSize();        // 尺码
            String number = rows2.get(i).getNumber();       // 数量
            String price = rows2.get(i).getPrice();         // 单价
            String discount = rows2.get(i).getMatunit();    // 折扣
            String salePrice = rows2.get(i).getDiscountPrice(); // 售价
            // parseDouble throws on a null or non-numeric sale price or quantity. The exception
            // then leaves the table and the rest of the receipt unprinted.
            double totalMoney = Double.parseDouble(salePrice) * Double.parseDouble(number); // 小计（售价 * 数量）

            table1.addRow(styleNum + ";" + colorNum + ";" + sizeNum + ";" + number);
            // The subtotal is printed with two decimals, so 19.9 × 3 comes out as 59.70.
            table1.addRow(price + ";" + discount + ";" + salePrice + ";" + String.format("%.2f", totalMoney));
        }

        //打印表格
        mPrinter.printTable(table1);
    }

    /**
     * Item table for a sale receipt. Unlike printTable1, it reformats every money column to two
     * decimals and appends a totals row.
     */
    public static void printTable2(PrintTerSaleTipDetailEntity detailEntity, ResTerSaleOrderDetailEnitity orderEntity, PrinterInstance mPrinter, boolean isLittle) {

        mPrinter.init();

        // 读取商品信息
        ArrayList<PrintTerSaleTipDetailEntity.PrintTerSaleTipRow> rows2 = detailEntity.getRows();
        if (rows2 == null || rows2.size() == 0) {
            return;
        }

        if (rows2 == null || rows2.size() == 0) {
            return;
        }

        Table table1;
        if (isLittle) {
            table1 = new Table("款号;颜色;尺码;数量", ";", new int[]{14, 6, 6, 6});//设置表格
        } else {
            table1 = new Table("款号;颜色;尺码;数量", ";", new int[]{14, 11, 11, 11});//设置表格
        }
        table1.addRow("单价;折扣;售价;小计");//添加一行

        for (int i = 0; i < rows2.size(); i++) {

            String styleNum = rows2.get(i).getStyleNumber();// 款号
            String colorNum = rows2.get(i).getColor();      // 颜色
            String sizeNum = rows2.get(i).getSize();        // 尺码
            String number = rows2.get(i).getNumber();       // 数量
            String price = rows2.get(i).getPrice();         // 单价
            String discount = rows2.get(i).getMatunit();    // 折扣
            String salePrice = rows2.get(i).getDiscountPrice(); // 售价
            double totalMoney = Double.parseDouble(salePrice) * Double.parseDouble(number); // 小计（售价 * 数量）

            table1.addRow(styleNum + ";" + colorNum + ";" + sizeNum + ";" + number);
            // Double.valueOf also rejects non-numeric text, so price and discount must be numeric
            // here too. A price of 10 prints as 10.00 and a discount of 0.8 as 0.80.
            table1.addRow(String.format("%.2f", Double.valueOf(price)) + ";" + String.format("%.2f", Double.valueOf(discount)) + ";" + String.format("%.2f", Double.valueOf(salePrice)) + ";" + String.format("%.2f", Double.valueOf(totalMoney)));
        }

        // 合计信息
        table1.addRow("应收;优惠;赠品;实收");
        // Both amounts must parse as numbers. A null or non-numeric value throws and stops the
        // whole receipt.
        double orderDisTotalMoney = Double.parseDouble(detailEntity.getOrderDisTotalMoney());    // 应收金额
        double disMoney = Double.parseDouble(detailEntity.getDisMoney());                        //优惠金额，加上积分兑换，减去四舍五入
        ArrayList<PayinfoList> payinfoLists = orderEntity.getPayinfoList();
        // Payment names are matched exactly. Only points redemption raises the discount and only
        // rounding lowers it; every other payment type is ignored.
        if (payinfoLists != null && payinfoLists.size() > 0) {
            for (int i = 0; i < payinfoLists.size(); i++) {
                PayinfoList temp = payinfoLists.get(i);
                String name = temp.getPayTypeName();        // 付款类型名称，积分兑换和四舍五入都要算到优惠金额里面去
                String payMoney = temp.getPayMoney();
                if ("积分兑换".equals(name)) {
                    disMoney += Double.parseDouble(payMoney);
                } else if ("四舍五入".equals(name)) {
                    disMoney -= Double.parseDouble(payMoney);
                }
            }
        }
        // Example: receivable 100, discount 5, a points redemption of 10 and a rounding of 0.3
        // give 5 + 10 − 0.3 = 14.7, so the received amount is 85.30.
        double totalAmount = orderDisTotalMoney - disMoney; // 实收(应收 - 优惠)

        String str1 = String.format("%.2f", Double.valueOf(orderDisTotalMoney)) + ";";
        // The discount column prints the entity's own value, not the adjusted disMoney. The gift
        // amount is printed but does not enter the received figure.
        String str2 = String.format("%.2f", Double.valueOf(detailEntity.getDisMoney())) + ";";// 优惠
        String str3 = String.format("%.2f", Double.valueOf(detailEntity.getGiveMoney())) + ";";// 赠品
        String str4 = String.format("%.2f", Double.valueOf(totalAmount)) + ";";                 // 实收  totalAmount
        table1.addRow(str1 + str2 + str3 + str4);

        //打印表格
        mPrinter.printTable(table1);
    }

    /**
     * Prints a sale receipt whose header matches printBackNote's except for the order-number
     * label. orderEntity must be non-null, because its payment list is read below even when the
     * item table is skipped.
     */
    public static void printNote(PrintTerSaleTipDetailEntity printEntity, ResTerSaleOrderDetailEnitity orderEntity, PrinterInstance mPrinter, boolean isLittle) {
        mPrinter.init();

        StringBuffer sb = new StringBuffer();

        mPrinter.setPrinter(13, 1);
        mPrinter.printText("                   " + printEntity.getCompanyName() + "\n");

        mPrinter.setPrinter(13, 1);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText("-----------------欢迎光临----------------\n");

        mPrinter.setPrinter(1, 1);
        mPrinter.setPrinter(13, 0);

        sb.append("收银员：" + printEntity.getSaleMmeber() + "\n").
                append("销售日期：" + printEntity.getOrderTime() + "\n").
                append("销售单号：" + printEntity.getOrderCode() + "\n").
                append("电话：" + printEntity.getCompanyMobi() + "\n").
                append("地址：" + (StringUtil.isEmpty(printEntity.getCompanyAddress()) ? "" : printEntity.getCompanyAddress()) + "\n");
        mPrinter.printText(sb.toString());

        mPrinter.setPrinter(13, 1);
        mPrinter.printText("-----------------------------------------\n");

        // 商品信息
        printTable2(printEntity, orderEntity, mPrinter, isLittle);

        sb = new StringBuffer();
        // The change line is always printed, even when the payment list is null or empty.
        String remarkStr = "找零：" + printEntity.getOrderChange() + "\n"; // 找零
        sb.append(remarkStr);

        // 读取付款信息中的信息
        ArrayList<PayinfoList> payinfoLists = orderEntity.getPayinfoList();
        // Only the three named adjustment types are listed, in payment-list order. Ordinary
        // payment types produce no line.
        if (payinfoLists != null && payinfoLists.size() > 0) {
            for (int i = 0; i < payinfoLists.size(); i++) {
                PayinfoList payinfoList = payinfoLists.get(i);
                String name = payinfoList.getPayTypeName();
                String money = payinfoList.getPayMoney();

                if ("积分兑换".equals(name)) {
                    sb.append("积分兑换：" + money + "\n");
                } else if ("四舍五入".equals(name)) {
                    sb.append("四舍五入：" + money + "\n");
                } else if ("整单减免".equals(name)) {
                    sb.append("整单减免：" + money + "\n");
                }
            }
        }

        mPrinter.printText(sb.toString());

        // 会员信息
        sb = new StringBuffer();
        PrintTerSaleTipDetailEntity.PrintTerSaleTipMember antPayinfoMember = printEntity.getMembers();
        // With no member data an empty string is sent, so nothing appears between the adjustment
        // lines and the footer.
        if (antPayinfoMember != null) {
            sb.append("会员卡号:" + (StringUtil.isEmpty(antPayinfoMember.getVipCardNum()) ? "" : antPayinfoMember.getVipCardNum()) + "\n");
            sb.append("本次积分:" + antPayinfoMember.getMinMemberIntegral() + "\n");
            sb.append("可用积分:" + antPayinfoMember.getMemberIntegral() + "\n");
        }

        mPrinter.setPrinter(13, 0);
        mPrinter.printText(sb.toString());//打印内容

        mPrinter.setPrinter(13, 1);
        // The footer has no line break of its own; the separator that follows starts with one.
        mPrinter.printText(printEntity.getCompanyFoot()); // 底部声明
        mPrinter.setPrinter(13, 1);
        mPrinter.printText("\n------------------------------------------\n"); // 横线

        // Unlike printBackNote, the thanks line is sent with 0 rather than 1 as the second
        // setPrinter argument.
        mPrinter.setPrinter(13, 0);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText("-----------谢谢惠顾，欢迎再次光临-----------");

        mPrinter.setPrinter(1, 5);
    }
}
