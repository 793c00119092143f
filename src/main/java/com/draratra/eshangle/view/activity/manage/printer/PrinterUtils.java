/*
 * Prints sales and stock documents on a SmartPrint device by mixing positioned text lines with
 * tables drawn on an off-screen canvas. Every public print method writes a text header with
 * DSSetLocation and DSPrintData, and its table is drawn on a 1440-unit-wide canvas opened by
 * DSDrawBegin, with column boundaries computed from a weight array. Rows are outlined and filled
 * through the drawCell helpers. When the next row would pass the canvas height, the canvas is
 * ended with DSDrawEnd, the used strip is printed and a fresh canvas is opened. printSaleOrder
 * writes its own header and footer and hands the table to either a fixed layout or a
 * template-driven layout that groups goods by class and color and can hide columns.
 */
package com.draratra.eshangle.view.activity.manage.printer;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.fendario.print.SmartPrint;
import com.draratra.eshangle.model.enitity.printer.PrintEntity;
import com.draratra.eshangle.model.enitity.response.ResPrinterData;
import com.draratra.eshangle.model.enitity.response.ResPurchaseInStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResPurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResQuickInStockDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOrderReturnDetailEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockDetailEnitity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 打印辅助类
 */
public class PrinterUtils {

    /**
     * Alignment codes read by the eight-argument drawCellText and by drawCellWrapText. Any value
     * other than LEFT or RIGHT, CENTER included, centers the text in its cell.
     */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * 销售退货单打印
     *
     * @param entity     公司参数类
     * @param ei         网络数据类
     * @param smartPrint 打印机
     */
    public static void printSaleReturnOrder(PrintEntity entity, ResSaleOrderReturnDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a sales return slip in three stages: centered header text, an eleven-column goods
        // table drawn in 240-unit-high canvas strips, then signature lines, phone, bank accounts
        // and address. The whole body sits in a try block whose catch only logs. A bad number or a
        // null field therefore ends the printout partway and the caller is never told. If the
        // failure comes after DSDrawBegin, DSDrawEnd is not reached for that canvas.
        try {

            smartPrint.DSSetPageLenOnce(8);

            //设置表头公司名称打印
            smartPrint.DSSetLeftMargin(0);
            // Names longer than five characters move left by 0.1 for each character, so the
            // enlarged title stays roughly centered. For example, a 10-character name starts at
            // 3.5 - 10 * 0.2 / 2 = 2.5, while names of up to five characters start at 3.5.
            smartPrint.DSSetLocation(entity.getCompanyName().length() > 5 ? ((float) 3.5 - (entity.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
            smartPrint.DSScaleCharacters(1.5, 1.5);
            // The title is printed at 1.5x scale and ended with a line break. The scale is then
            // reset to 1 so the text that follows prints at normal size.
            smartPrint.DSPrintData(entity.getCompanyName() + "\r\n", false);
            smartPrint.DSScaleCharacters(1, 1);

            //销售退货单
            smartPrint.DSSetLocation(3.5, 0);
            smartPrint.DSPrintData("销售退货单\r\n", false);

            //销售单号
            smartPrint.DSScaleCharacters(1, 1);
            // This label has no line break, so the print date that follows at position 6 lands on
            // the same printed line. The date's trailing line break ends that line.
            smartPrint.DSPrintData("销售单号 " + ei.getBillCode(), false);
            //打印时间
            smartPrint.DSSetLocation(6, 0);
            // Uses the device's current date in year-month-day form, so two prints of the same
            // slip on different days differ here.
            smartPrint.DSPrintData("打印时间 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

            //客户
            smartPrint.DSPrintData("客户名称 " + ei.getBuyerName(), false);
            smartPrint.DSSetLocation(3, 0);
            smartPrint.DSPrintData("客户电话" + ei.getBuyerTel(), false);
            //销售(退货)员
            smartPrint.DSSetLocation(6, 0);
            smartPrint.DSPrintData("销售员 " + ei.getSalesmanName(), false);


            //送货地址
            smartPrint.DSLineFeed();
            smartPrint.DSPrintData("送货地址 " + ei.getSendAddress(), false);
            //送货日期
            smartPrint.DSSetLocation(6, 0);
            smartPrint.DSPrintData("日期 " + ei.getServiceTime(), false);
            //换行
            smartPrint.DSLineFeed();

            //开始打印画表格
            int[] drawSize = new int[11];
            //权重
            float[] goodFloat = new float[]{1f, 2f, 3f, 3.5f, 1f, 1.25f, 1f, 1.25f, 1f, 1.25f, 1f};
            //权重总和
            float floatSum = 0;
            // Adds up the column weights to 1 + 2 + 3 + 3.5 + 1 + 1.25 + 1 + 1.25 + 1 + 1.25 + 1 =
            // 17.25. Column widths are expressed in multiples of this share of the 1440-unit
            // canvas width.
            for (int j = 0; j < goodFloat.length; j++) {
                floatSum = floatSum + goodFloat[j];
            }
            // The canvas is 1440 wide and 240 high, and every row is 30 high. One strip therefore
            // holds the header row plus seven goods rows before it has to be printed.
            smartPrint.DSDrawBegin(1440, 240);
            int x1 = 0;
            int x2 = 0;
            int y1 = 0;
            int y2 = 30;
            //画布的单位权重值
            int single = (int) (1440 / floatSum);
            // Each column boundary is the previous boundary plus single times its weight, cast to
            // int. With single = 83 the boundaries are 0, 83, 249, 498, 788, 871, 974, 1057, 1160,
            // 1243 and 1346. The goods rows and the totals row reuse these values.
            drawSize[0] = 0;
            drawCellText(drawSize[0], y1, (int) (drawSize[0] + (single * goodFloat[0])), y2, 21, "序号", smartPrint);
            drawSize[1] = (int) (drawSize[0] + (single * goodFloat[0]));
            drawCellText(drawSize[1], y1, (int) (drawSize[1] + (single * goodFloat[1])), y2, 21, "款号", smartPrint);
            drawSize[2] = (int) (drawSize[1] + (single * goodFloat[1]));
            // Only the name header is left-aligned. The other header cells use the seven-argument
            // drawCellText, which centers the text.
            drawCellText(drawSize[2], y1, (int) (drawSize[2] + (single * goodFloat[2])), y2, LEFT, 21, "名称", smartPrint);
            drawSize[3] = (int) (drawSize[2] + (single * goodFloat[2]));
            drawCellText(drawSize[3], y1, (int) (drawSize[3] + (single * goodFloat[3])), y2, 21, "商品特征", smartPrint);
            drawSize[4] = (int) (drawSize[3] + (single * goodFloat[3]));
            drawCellText(drawSize[4], y1, (int) (drawSize[4] + (single * goodFloat[4])), y2, 21, "单位", smartPrint);
            drawSize[5] = (int) (drawSize[4] + (single * goodFloat[4]));
            drawCellText(drawSize[5], y1, (int) (drawSize[5] + (single * goodFloat[5])), y2, 21, "吊牌价", smartPrint);
            drawSize[6] = (int) (drawSize[5] + (single * goodFloat[5]));
            drawCellText(drawSize[6], y1, (int) (drawSize[6] + (single * goodFloat[6])), y2, 21, "折扣", smartPrint);
            drawSize[7] = (int) (drawSize[6] + (single * goodFloat[6]));
            drawCellText(drawSize[7], y1, (int) (drawSize[7] + (single * goodFloat[7])), y2, 21, "单价", smartPrint);
            drawSize[8] = (int) (drawSize[7] + (single * goodFloat[7]));
            drawCellText(drawSize[8], y1, (int) (drawSize[8] + (single * goodFloat[8])), y2, 21, "数量", smartPrint);
            drawSize[9] = (int) (drawSize[8] + (single * goodFloat[8]));
            drawCellText(drawSize[9], y1, (int) (drawSize[9] + (single * goodFloat[9])), y2, 21, "金额", smartPrint);
            drawSize[10] = (int) (drawSize[9] + (single * goodFloat[9]));
            // The remark column runs to the canvas edge instead of its weighted width, so it picks
            // up the truncation slack: 1346 to 1440 gives 94 units instead of 83.
            drawCellText(drawSize[10], y1, 1440, y2, 21, "备注", smartPrint);

            //通过商品维度循环编号
            int i = 0;
            //得到商品维度的集合 r01
            List<ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1> r01 = ei.getRows();
            //当前行的开始行
            y1 = y2;
            // The serial number i keeps counting across canvas flushes, because only y1 is reset
            // when a strip is printed.
            for (ResSaleOrderReturnDetailEnitity.ResSaleOrderDetailGoodsEnitity1 r02 : r01) {
                i++;
                //序号
                x1 = drawSize[0];
                x2 = (int) (drawSize[0] + (goodFloat[0] * single));
                // Every goods row is exactly 30 units high. The name column uses drawCellWrapText,
                // which truncates long names, so a row never grows taller.
                y2 = y1 + 30;
                drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);
                //款号
                x1 = drawSize[1];
                x2 = (int) (drawSize[1] + (goodFloat[1] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsStyleNum(), smartPrint);
                //名称
                x1 = drawSize[2];
                x2 = (int) (drawSize[2] + (goodFloat[2] * single));
                // Long names are cut to fit the 249-unit cell. The cut text is followed by an
                // ellipsis.
                drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsName(), smartPrint);
                //商品特征
                x1 = drawSize[3];
                x2 = (int) (drawSize[3] + (goodFloat[3] * single));
                // The two spec values are joined with three spaces. A null value appears as the
                // text null because of Java string concatenation.
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecval1Name() + "   " + r02.getSpecval2Name(), smartPrint);
                //单位
                x1 = drawSize[4];
                x2 = (int) (drawSize[4] + (goodFloat[4] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsUnitName() + "", smartPrint);
                //吊牌价
                x1 = drawSize[5];
                x2 = (int) (drawSize[5] + (goodFloat[5] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTagPrice() + "", smartPrint);
                //折扣
                x1 = drawSize[6];
                x2 = (int) (drawSize[6] + (goodFloat[6] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getDiscount(), smartPrint);
                //单价
                x1 = drawSize[7];
                x2 = (int) (drawSize[7] + (goodFloat[7] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSalePrice() + "", smartPrint);
                //数量
                x1 = drawSize[8];
                x2 = (int) (drawSize[8] + (goodFloat[8] * single));
                drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecgdsNum() + "", smartPrint);
                //金额
                x1 = drawSize[9];
                x2 = (int) (drawSize[9] + (goodFloat[9] * single));
                // The line amount is computed here and not read from the row: quantity times the
                // parsed sale price, rounded to two decimals. For example, 2 and "19.9" print
                // 39.80. A sale price that does not parse throws NumberFormatException and jumps
                // to the catch, which stops the printout.
                double sellPrice = r02.getSpecgdsNum() * Double.parseDouble(r02.getSalePrice());
                String num = String.format("%.2f", sellPrice);
                drawCellText(x1, y1, x2, y2, LEFT, 21, num, smartPrint);
                //备注
                x1 = drawSize[10];
                x2 = 1440;
                // A present flag of 1 marks the item as a gift in the remark column. Any other
                // value leaves the remark cell empty but still draws its border.
                if (r02.getIsPresent() == 1) {
                    drawCellText(x1, y1, x2, y2, LEFT, 21, "赠品", smartPrint);
                } else {
                    drawCellText(x1, y1, x2, y2, LEFT, 21, "", smartPrint);
                }

                //画布放不下下一行时打印已画部分
                if (y2 + 30 > 240) {
                    Bitmap bit = smartPrint.DSDrawEnd();
                    // Only the top y2 units of the canvas hold drawn rows. Cropping to that height
                    // keeps the printer from feeding the blank rest of the strip.
                    smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                    smartPrint.DSDrawBegin(1440, 240);
                    // The new strip starts at the top with no repeated column header, so rows
                    // continue directly under the printed strip.
                    y1 = 0;
                } else {
                    //下一行的开始行
                    y1 = y2;
                }

            }


            //循环完集合 开始打印汇总信息

            //金额（大写）
            String moneyString = NumberToCN.number2CNMontrayUnit(Double.parseDouble(ei.getOrderDisTotalMoney()));
            // The totals row goes where the loop left y1, which always fits for the reason given
            // at the flush check. The order total string is parsed as a double for the words-form
            // amount, so a non-numeric total also ends the printout through the catch.
            y2 = y1 + 30;
            // The amount-in-words cell covers columns 0 through 6, up to the unit-price boundary
            // at 1057.
            drawCellText(0, y1, drawSize[7], y2, LEFT, 21, "金额（大写）" + moneyString, smartPrint);
            //合计
            x1 = drawSize[7];
            x2 = drawSize[8];
            drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);
            //数量
            x1 = drawSize[8];
            x2 = drawSize[9];
            // Total quantity and total amount sit under the quantity and amount columns, so the
            // totals line up with the per-row values above them.
            drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderGoodsNum(), smartPrint);
            //金额
            x1 = drawSize[9];
            x2 = drawSize[10];
            drawCellText(x1, y1, x2, y2, RIGHT, 21, ei.getOrderDisTotalMoney(), smartPrint);
            //备注
            x1 = drawSize[10];
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "", smartPrint);

            //画布放不下下一行时打印已画部分
            if (y2 + 30 > 240) {
                Bitmap bit = smartPrint.DSDrawEnd();
                // Writes a copy of this strip to external storage. This happens only on this
                // overflow path.
                saveBitmap(bit, 1 + ".png");
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 240);
                // Setting y2 to 0 makes the assignment y1 = y2 below start the remark row at the
                // top of the new canvas. Without an overflow, the remark row goes directly under
                // the totals row.
                y2 = 0;
            }

            //下一行的开始行结束行被填充
            y1 = y2;
            y2 = y1 + 30;

            //备注
            x1 = 0;
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "备注:" + ei.getRemark(), smartPrint);

            //打印剩余部分
            Bitmap bit = smartPrint.DSDrawEnd();
            // Prints the last strip cropped to the remark row's bottom edge. After this, output
            // returns to plain positioned text.
            smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
            // Sets line spacing to 0 for the signature line. Spacing of 0.26 and then 0.2 is set
            // before the phone and bank lines further down.
            smartPrint.DSSetLineSpace(0);

            smartPrint.DSScaleCharacters(1, 1);
            //制单
            smartPrint.DSPrintData("制单 " + ei.getSalesmanName(), false);
            //审核
            smartPrint.DSSetLocation(2, 0);
            smartPrint.DSPrintData("审核 " + ei.getAuditName(), false);
            //入库
            smartPrint.DSSetLocation(4, 0);
            // The four signature labels are placed at positions 0, 2, 4 and 6 on one line, and
            // none of them ends the line. The DSLineFeed after them moves to the next line.
            smartPrint.DSPrintData("入库 " + ei.getInvInName(), false);
            //财务
            smartPrint.DSSetLocation(6, 0);
            smartPrint.DSPrintData("财务 " + ei.getAuditName(), false);
            //换行
            smartPrint.DSSetLineSpace(0.26);
            smartPrint.DSLineFeed();

            //公司电话
            smartPrint.DSSetLocation(3.5, 0);
            smartPrint.DSPrintData("电话 " + entity.getCompanyTel(), false);
            smartPrint.DSSetLineSpace(0.2);
            //换行
            smartPrint.DSLineFeed();

            //银行账户开户信息
            StringBuffer sb = new StringBuffer();
            // Bank account data is a single string. Entries are separated by #, and the part
            // before the first # is skipped. Within an entry, fields are separated by ;, and the
            // first field is skipped.
            if (null != entity.getCompanyBlank()) {
                // Example: "x#a;b;c#d;e;f" prints "b   c", a newline, then "e   f". The remaining
                // fields of an entry are joined with three spaces, and entries are joined with
                // newlines, with no newline after the last one.
                String[] accounts = entity.getCompanyBlank().split("#");
                for (int j = 1; j < accounts.length; j++) {
                    String[] account = accounts[j].split(";");
                    for (int k = 0; k < account.length; k++) {
                        if (k == 0) continue;
                        if (k < account.length - 1) {
                            sb.append(account[k] + "   ");
                            continue;
                        }
                        sb.append(account[k]);
                    }
                    if (j < accounts.length - 1) sb.append("\n");
                }
                // Printed only when the bank string is non-null. If no # is present, nothing is
                // appended, so an empty string is printed.
                smartPrint.DSPrintData(sb.toString(), false);
            }
            //公司地址
            smartPrint.DSSetLocation(3.5, 0);
            smartPrint.DSPrintData("地址 " + entity.getCompanyAddress(), false);
            smartPrint.DSPrintData(entity.getCompanyFoot(), false);
            // The form feed after the footer ends the page.
            smartPrint.DSFormFeed();

        } catch (Exception e) {
            // The exception is only logged, so callers cannot tell a partial printout from a
            // complete one.
            e.printStackTrace();
        }


    }


    /**
     * 销售单打印模板01
     *
     * @param ei         网络数据类
     * @param smartPrint 打印机
     */
    private static void printSaleOrderTmp01(ResSaleOrderDetailEnitity ei, SmartPrint smartPrint) {

        //开始打印画表格
        int[] drawSize = new int[11];
        //权重
        float[] goodFloat = new float[]{1f, 2f, 3f, 4f, 0.75f, 1.25f, 0.75f, 1.25f, 1f, 1.25f, 1f};
        //权重总和
        float floatSum = 0;
        // Draws only the goods table of the fixed sales-order layout. printSaleOrder prints the
        // text above and below it. The weights add up to 17.25, the same sum as the return slip,
        // but the widths are spread differently, so single is again 83.
        for (int j = 0; j < goodFloat.length; j++) {
            floatSum = floatSum + goodFloat[j];
        }
        // Uses the same 240-unit canvas strip as the return slip: a header row plus seven goods
        // rows per strip.
        smartPrint.DSDrawBegin(1440, 240);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;
        //画布的单位权重值
        int single = (int) (1440 / floatSum);
        // With these weights the boundaries come out as 0, 83, 249, 498, 830, 892, 995, 1057,
        // 1160, 1243 and 1346. The spec column is wider and the unit and discount columns are
        // narrower than on the return slip.
        drawSize[0] = 0;
        drawCellText(drawSize[0], y1, (int) (drawSize[0] + (single * goodFloat[0])), y2, 21, "序号", smartPrint);
        drawSize[1] = (int) (drawSize[0] + (single * goodFloat[0]));
        drawCellText(drawSize[1], y1, (int) (drawSize[1] + (single * goodFloat[1])), y2, 21, "款号", smartPrint);
        drawSize[2] = (int) (drawSize[1] + (single * goodFloat[1]));
        drawCellText(drawSize[2], y1, (int) (drawSize[2] + (single * goodFloat[2])), y2, 21, "名称", smartPrint);
        drawSize[3] = (int) (drawSize[2] + (single * goodFloat[2]));
        drawCellText(drawSize[3], y1, (int) (drawSize[3] + (single * goodFloat[3])), y2, 21, "商品特征", smartPrint);
        drawSize[4] = (int) (drawSize[3] + (single * goodFloat[3]));
        drawCellText(drawSize[4], y1, (int) (drawSize[4] + (single * goodFloat[4])), y2, 21, "单位", smartPrint);
        drawSize[5] = (int) (drawSize[4] + (single * goodFloat[4]));
        drawCellText(drawSize[5], y1, (int) (drawSize[5] + (single * goodFloat[5])), y2, 21, "吊牌价", smartPrint);
        drawSize[6] = (int) (drawSize[5] + (single * goodFloat[5]));
        drawCellText(drawSize[6], y1, (int) (drawSize[6] + (single * goodFloat[6])), y2, 21, "折扣", smartPrint);
        drawSize[7] = (int) (drawSize[6] + (single * goodFloat[6]));
        drawCellText(drawSize[7], y1, (int) (drawSize[7] + (single * goodFloat[7])), y2, 21, "单价", smartPrint);
        drawSize[8] = (int) (drawSize[7] + (single * goodFloat[7]));
        drawCellText(drawSize[8], y1, (int) (drawSize[8] + (single * goodFloat[8])), y2, 21, "数量", smartPrint);
        drawSize[9] = (int) (drawSize[8] + (single * goodFloat[8]));
        drawCellText(drawSize[9], y1, (int) (drawSize[9] + (single * goodFloat[9])), y2, 21, "金额", smartPrint);
        drawSize[10] = (int) (drawSize[9] + (single * goodFloat[9]));
        drawCellText(drawSize[10], y1, 1440, y2, 21, "备注", smartPrint);

        //通过商品维度循环编号
        int i = 0;
        //得到商品维度的集合 r01
        List<ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity> r01 = ei.getRows();
        //当前行的开始行
        y1 = y2;
        // Rows come from the order detail's goods list. A null list throws NullPointerException,
        // which reaches printSaleOrder's catch and is rethrown there.
        for (ResSaleOrderDetailEnitity.ResSaleOrderDetailGoodsEnitity r02 : r01) {
            i++;
            //序号
            x1 = drawSize[0];
            x2 = (int) (drawSize[0] + (goodFloat[0] * single));
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);
            //款号
            x1 = drawSize[1];
            x2 = (int) (drawSize[1] + (goodFloat[1] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsStyleNum(), smartPrint);
            //名称
            x1 = drawSize[2];
            x2 = (int) (drawSize[2] + (goodFloat[2] * single));
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsName(), smartPrint);
            //商品特征
            x1 = drawSize[3];
            x2 = (int) (drawSize[3] + (goodFloat[3] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecval1Name() + " " + r02.getSpecval2Name(), smartPrint);
            //单位
            x1 = drawSize[4];
            x2 = (int) (drawSize[4] + (goodFloat[4] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsUnitName() + "", smartPrint);
            //吊牌价
            x1 = drawSize[5];
            x2 = (int) (drawSize[5] + (goodFloat[5] * single));
            // Tag price, discount and sale price are printed as the strings the row returns,
            // without any formatting.
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTagPrice(), smartPrint);
            //折扣
            x1 = drawSize[6];
            x2 = (int) (drawSize[6] + (goodFloat[6] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getDiscount(), smartPrint);
            //单价
            x1 = drawSize[7];
            x2 = (int) (drawSize[7] + (goodFloat[7] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSalePrice(), smartPrint);
            //数量
            x1 = drawSize[8];
            x2 = (int) (drawSize[8] + (goodFloat[8] * single));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecgdsNum() + "", smartPrint);
            //金额
            x1 = drawSize[9];
            x2 = (int) (drawSize[9] + (goodFloat[9] * single));
            // The amount column prints the row's own money value instead of computing quantity
            // times price.
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getMoney(), smartPrint);
            //备注
            x1 = drawSize[10];
            x2 = 1440;
            // The remark cell in this layout is drawn with its border but is always left empty.
            drawCellText(x1, y1, x2, y2, LEFT, 21, "", smartPrint);

            //画布放不下下一行时打印已画部分
            if (y2 + 30 > 240) {
                // Same flush as the return slip: end the canvas, print the rows drawn so far,
                // start an empty canvas and continue at the top.
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 240);
                y1 = 0;
            } else {
                //下一行的开始行
                y1 = y2;
            }

        }


        //循环完集合 开始打印汇总信息

        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getOrderDisTotalMoney());
        // The order total is parsed as a double for the words form. A non-numeric value throws
        // here, and printSaleOrder rethrows it wrapped in a RuntimeException.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        // The amount-in-words cell covers columns 0 to 6. The totals label, quantity and amount
        // then follow in the unit-price, quantity and amount columns.
        x2 = drawSize[7];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额（大写）" + zzz, smartPrint);
        //合计
        x1 = drawSize[7];
        x2 = drawSize[8];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);
        //数量
        x1 = drawSize[8];
        x2 = drawSize[9];
        drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderGoodsNum(), smartPrint);
        //金额
        x1 = drawSize[9];
        x2 = drawSize[10];
        drawCellText(x1, y1, x2, y2, RIGHT, 21, ei.getOrderDisTotalMoney(), smartPrint);
        //备注
        x1 = drawSize[10];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "", smartPrint);

        //画布放不下下一行时打印已画部分
        if (y2 + 30 > 240) {
            Bitmap bit = smartPrint.DSDrawEnd();
            smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
            smartPrint.DSDrawBegin(1440, 240);
            // Resets y2 so that the remark row below starts at the top of the fresh canvas.
            y2 = 0;
        }

        //下一行的开始行结束行被填充
        y1 = y2;
        // The remark row spans the full 1440 width and is 30 high. A long remark is neither
        // wrapped nor truncated.
        y2 = y1 + 30;

        //备注
        x1 = 0;
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "备注:" + ei.getRemark(), smartPrint);

        //打印剩余部分
        Bitmap bit = smartPrint.DSDrawEnd();
        // The last strip is printed cropped to the remark row. The canvas is closed before
        // printSaleOrder returns to text output.
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

    }


    /**
     * 自定义模板打印
     *
     * @param entity     打印数据
     * @param smartPrint 打印机
     */
    private static void printSaleOrderCustemTmp(ResPrinterData entity, SmartPrint smartPrint) {
        //开始打印画表格
        int[] drawSize = new int[11];
        //权重
        float[] goodFloat = new float[]{1f, 2f, 2f, 1f, 1.5f, 7f, 1.5f, 1f, 1.5f, 0.75f, 1.5f};
        //某个属性是否需要显示
        boolean[] isShow = new boolean[]{true, true, true, true, true, true, true, true, true, true, true};
        //模板属性
        isShow[1] = !TextUtils.isEmpty(entity.templParams.styleNumber);
        // Draws the goods table for a template-driven sales order from ResPrinterData. Goods are
        // grouped by class, each class has a row of size names, and each good gets one band per
        // color in which per-size quantities fill a grid of up to seven cells per line. A template
        // field that is empty hides its column. Column 0, the serial number, is always shown.
        // Totals are added up while drawing and are not read from the order.
        isShow[2] = !TextUtils.isEmpty(entity.templParams.goodsName);
        isShow[3] = !TextUtils.isEmpty(entity.templParams.unit);
        isShow[4] = !TextUtils.isEmpty(entity.templParams.color);
        isShow[5] = !TextUtils.isEmpty(entity.templParams.size);
        isShow[6] = !TextUtils.isEmpty(entity.templParams.tagPrice);
        isShow[7] = !TextUtils.isEmpty(entity.templParams.discountPrice);
        // The discount column and the sale-price column are both controlled by the discountPrice
        // field, so they are shown or hidden together.
        isShow[8] = !TextUtils.isEmpty(entity.templParams.discountPrice);
        isShow[9] = !TextUtils.isEmpty(entity.templParams.number);
        isShow[10] = !TextUtils.isEmpty(entity.templParams.subtotal);

        //权重总和
        float floatSum = 0;
        // Only visible columns count toward the weight sum. With every column shown the sum is
        // 20.75, which gives single = (int) (1440 / 20.75) = 69.
        for (int j = 0; j < goodFloat.length; j++) {
            if (isShow[j]) {
                floatSum = floatSum + goodFloat[j];
            }
        }
        // Uses a 240-unit canvas strip. Unlike the fixed layouts, rows here can be several
        // multiples of 30 high.
        smartPrint.DSDrawBegin(1440, 240);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;
        //画布的单位权重值
        int single = (int) (1440 / floatSum);

        // Column boundaries are built with a running x2. A hidden column gets its drawSize set to
        // the current x2 and x2 does not move, so the column has zero width and everything after
        // it shifts left.
        drawSize[0] = x1;
        x2 = (int) (drawSize[0] + (single * goodFloat[0]));
        drawCellText(drawSize[0], y1, x2, y2, 21, "序号", smartPrint);
        // Example: with styleNumber empty, the sum drops to 18.75 and single becomes 76.
        // drawSize[1] and drawSize[2] are then both 76, and the name column starts right after the
        // serial column.
        if (isShow[1]) {
            drawSize[1] = x2;
            x2 = (int) (drawSize[1] + (single * goodFloat[1]));
            drawCellText(drawSize[1], y1, x2, y2, 21, "款号", smartPrint);
        } else {
            drawSize[1] = x2;
        }
        if (isShow[2]) {
            drawSize[2] = x2;
            x2 = (int) (drawSize[2] + (single * goodFloat[2]));
            drawCellText(drawSize[2], y1, x2, y2, 21, "名称", smartPrint);
        } else {
            drawSize[2] = x2;
        }
        if (isShow[3]) {
            drawSize[3] = x2;
            x2 = (int) (drawSize[3] + (single * goodFloat[3]));
            drawCellText(drawSize[3], y1, x2, y2, 21, "单位", smartPrint);
        } else {
            drawSize[3] = x2;
        }
        if (isShow[4]) {
            drawSize[4] = x2;
            x2 = (int) (drawSize[4] + (single * goodFloat[4]));
            drawCellText(drawSize[4], y1, x2, y2, 21, "规格1", smartPrint);
        } else {
            drawSize[4] = x2;
        }
        // The size column's weight of 7 makes it exactly seven unit widths wide, which matches the
        // seven size cells of width single that are drawn in each grid line below. With single =
        // 69 that is 483 units.
        if (isShow[5]) {
            drawSize[5] = x2;
            x2 = (int) (drawSize[5] + (single * goodFloat[5]));
            drawCellText(drawSize[5], y1, x2, y2, 21, "规格2", smartPrint);
        } else {
            drawSize[5] = x2;
        }
        if (isShow[6]) {
            drawSize[6] = x2;
            x2 = (int) (drawSize[6] + (single * goodFloat[6]));
            drawCellText(drawSize[6], y1, x2, y2, 21, "吊牌价", smartPrint);
        } else {
            drawSize[6] = x2;
        }
        if (isShow[7]) {
            drawSize[7] = x2;
            x2 = (int) (drawSize[7] + (single * goodFloat[7]));
            drawCellText(drawSize[7], y1, x2, y2, 21, "折扣", smartPrint);
        } else {
            drawSize[7] = x2;
        }
        if (isShow[8]) {
            drawSize[8] = x2;
            x2 = (int) (drawSize[8] + (single * goodFloat[8]));
            drawCellText(drawSize[8], y1, x2, y2, 21, "销售价", smartPrint);
        } else {
            drawSize[8] = x2;
        }
        if (isShow[9]) {
            drawSize[9] = x2;
            x2 = (int) (drawSize[9] + (single * goodFloat[9]));
            drawCellText(drawSize[9], y1, x2, y2, 21, "数量", smartPrint);
        } else {
            drawSize[9] = x2;
        }
        if (isShow[10]) {
            drawSize[10] = x2;
            x2 = (int) (drawSize[10] + (single * goodFloat[10]));
            drawCellText(drawSize[10], y1, x2, y2, 21, "金额", smartPrint);
        } else {
            drawSize[10] = x2;
        }

        //表格右边界不超过1440
        if (x2 > 1440) {
            x2 = 1440;
        }
        // tableRight is the right edge of the last visible column. With every column shown the
        // cumulative boundaries end at 1429, so the table stops 11 units short of the canvas edge.
        int tableRight = x2;

        //通过商品维度循环编号
        int i = 0;
        //得到分类维度的集合 r1
        List<ResPrinterData.ClassData> r1 = entity.getRows();
        //总数量
        int totalNum = 0;
        //总金额
        float totalMoney = 0;
        //当前行的开始行
        y1 = y2;
        // The running serial number i, totalNum and totalMoney all span every class. The totals
        // row after the loop therefore reports the whole order.
        for (ResPrinterData.ClassData r : r1) {

            //尺码个数
            int row = r.getRow1().size();
            //尺码行数，每行7个
            int height = 0;
            // Size names are laid out seven per grid line, so the line count is the ceiling of the
            // size count divided by 7. For example, 10 sizes give height = 2 and a class row 60
            // units high. Zero sizes give height 0, which makes the class row and every color band
            // zero units high.
            if (row % 7 == 0) {
                height = row / 7;
            } else {
                height = row / 7 + 1;
            }
            int length = height * 30;
            y2 = y1 + length;
            //画布放不下时打印已画部分
            if (y2 > 240) {
                Bitmap bit = smartPrint.DSDrawEnd();
                // Crops at y1, the bottom of the last completed row, because this class row has
                // not been drawn yet.
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y1));
                smartPrint.DSDrawBegin(1440, 240);
                y2 = length;
                y1 = 0;
            }

            //分类名称的宽度
            int lengthTemp = 0;
            // Adds up the widths of the visible columns before the size column. With everything
            // shown: 69 + 138 + 138 + 69 + 103 = 517, which equals drawSize[5].
            for (int f = 0; f < 5; f++) {
                if (isShow[f]) {
                    lengthTemp = lengthTemp + (int) (goodFloat[f] * single);
                }
            }
            // When the size column is hidden, no size grid is drawn and the class name cell spans
            // the whole table width.
            lengthTemp = isShow[5] ? lengthTemp : tableRight;

            //分类名称
            drawCellText(0, y1, lengthTemp, y2, 21, r.getClassName(), smartPrint);

            //尺码表头，每行7个cell
            if (isShow[5]) {
                // Draws the size-name grid for this class. Cell h of line g shows size g * 7 + h.
                // Positions past the last size are drawn as empty bordered cells, so every grid
                // line has seven cells.
                for (int g = 0; g < height; g++) {

                    for (int h = 0; h < 7; h++) {

                        //有尺码就填充，没有只画线
                        if (g * 7 + h + 1 <= r.getRow1().size()) {
                            drawCellText(lengthTemp + (single * h), y1 + g * 30,      //起始位置
                                    lengthTemp + (single * (h + 1)), y1 + (g + 1) * 30,   //结束位置
                                    LEFT, 21, r.getRow1().get(g * 7 + h), smartPrint);
                        } else {
                            drawCell((single * h) + lengthTemp, y1 + g * 30,      //起始位置
                                    (single * (h + 1)) + lengthTemp, y1 + (g + 1) * 30,   //结束位置
                                    smartPrint);
                        }

                    }

                }


            }


            if (isShow[5]) {
                // Draws one box around the size grid and the columns to its right. Tag price,
                // discount, sale price, quantity and amount get no separate header cells in the
                // class row.
                drawCell(lengthTemp, y1,      //起始位置
                        tableRight, y2,   //结束位置
                        smartPrint);
            }
            // Goods start directly below the class row.
            y1 = y2;

            //循环商品维度
            List<ResPrinterData.Goods> r3 = r.getRow2();
            // Each good is one block whose height is its number of colors times the class's
            // size-line count times 30. For example, 2 colors with 2 size lines give a block of
            // 120 units.
            for (ResPrinterData.Goods r0 : r3) {
                //商品的底部位置
                int goodHeight = r0.getRow3().size() * height * 30 + y1;
                //画布放不下这个商品时先打印已画部分
                if (goodHeight > 240) {
                    Bitmap bit_a = smartPrint.DSDrawEnd();
                    smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit_a, 0, 0, bit_a.getWidth(), y1));

                    smartPrint.DSDrawBegin(1440, 240);
                    goodHeight = r0.getRow3().size() * height * 30;
                    y1 = 0;
                }

                // Serial, style number, name and unit cells span the full block height. The
                // color-level columns below are drawn one band per color.
                i++;
                //序号
                drawCellText(0, y1, (int) (goodFloat[0] * single), goodHeight, LEFT, 21, "" + i, smartPrint);
                //款号
                if (isShow[1]) {
                    drawCellText(drawSize[1], y1, (int) (drawSize[1] + goodFloat[1] * single), goodHeight, LEFT, 21, r0.getGoodsStyleNum(), smartPrint);
                }
                //商品名称
                if (isShow[2]) {
                    drawCellWrapText(drawSize[2], y1, (int) (drawSize[2] + goodFloat[2] * single), goodHeight, LEFT, 21, r0.getGoodsName(), smartPrint);
                }

                //单位
                if (isShow[3]) {
                    drawCellText(drawSize[3], y1, (int) (drawSize[3] + goodFloat[3] * single), goodHeight, LEFT, 21, r0.getGoodsUnitName(), smartPrint);
                }


                //循环颜色维度
                List<ResPrinterData.Specval1> r4 = r0.getRow3();
                for (ResPrinterData.Specval1 r5 : r4) {
                    // Quantity and money are accumulated per color entry. Money is quantity times
                    // sale price added into a float, so the printed total can differ in its last
                    // cent from the sum of the per-line amounts shown at two decimals.
                    totalNum += r5.getSpecgdsNum();
                    totalMoney += r5.getSpecgdsNum() * r5.getSalePrice();
                    // The color's band starts at its index in the color list times the band
                    // height. For example, the second color in a 60-high band layout starts at y1
                    // + 60. indexOf returns the first element equal to r5, so equal entries share
                    // a band.
                    int drawSpecLxPosition = y1 + r0.getRow3().indexOf(r5) * length;
                    //颜色
                    if (isShow[4]) {
                        drawCellText(drawSize[4], drawSpecLxPosition, (int) (drawSize[4] + goodFloat[4] * single), drawSpecLxPosition + length, 21, r5.getSpecval1Name(), smartPrint);

                    }
                    //尺码
                    if (isShow[5]) {
                        // For each cell of the size grid, the color's size entries are searched
                        // for the one whose key matches the size name in that position.
                        for (int g = 0; g < height; g++) {
                            int row_goods2_SpecWidthTemp = drawSize[5];
                            for (int h = 0; h < 7; h++) {
                                if (g * 7 + h + 1 <= r.getRow1().size()) {
                                    // Each size entry is a JSON string with specKey and specVal.
                                    // An entry that fails to parse leaves the key or the value
                                    // empty and is skipped.
                                    for (String specData : r5.getRows4()) {
                                        String specKey = "";
                                        String specVal;
                                        try {
                                            JSONObject nndata = new JSONObject(specData);
                                            specKey = nndata.getString("specKey");
                                            specVal = nndata.getString("specVal");
                                        } catch (Exception e) {
                                            specVal = "";
                                        }
                                        if (!TextUtils.isEmpty(specKey) && !TextUtils.isEmpty(specVal)) {
                                            // A matching key writes its value into the cell and
                                            // stops the search for that cell.
                                            if (specKey.equals(r.getRow1().get(g * 7 + h))) {
                                                drawCellText(
                                                        row_goods2_SpecWidthTemp + (single * h),  //start position
                                                        drawSpecLxPosition + g * 30,      //start position
                                                        row_goods2_SpecWidthTemp + (single * (h + 1)),    //end position
                                                        drawSpecLxPosition + (g + 1) * 30, //end position
                                                        21, specVal, smartPrint);
                                                break;
                                            }
                                            // Every non-matching entry with a non-empty key and
                                            // value before the match draws the same empty bordered
                                            // cell again. A cell with no match is still outlined
                                            // this way.
                                            drawCell(row_goods2_SpecWidthTemp + (single * h),
                                                    drawSpecLxPosition + g * 30,      //start position
                                                    row_goods2_SpecWidthTemp + (single * (h + 1)),    //end position
                                                    drawSpecLxPosition + (g + 1) * 30, //end position
                                                    smartPrint);
                                        }
                                    }
                                } else {
                                    // Grid positions past the class's size count get an empty
                                    // bordered cell, so the color band matches the header grid.
                                    drawCell(row_goods2_SpecWidthTemp + (single * h),
                                            drawSpecLxPosition + g * 30,      //start position
                                            row_goods2_SpecWidthTemp + (single * (h + 1)),    //end position
                                            drawSpecLxPosition + (g + 1) * 30, //end position
                                            smartPrint);
                                }
                            }
                        }

                    }
                    //吊牌价
                    if (isShow[6]) {
                        // The price, discount, quantity and amount cells for a color are as tall
                        // as its band, so they line up with that color's size grid.
                        drawCellText(drawSize[6], drawSpecLxPosition, (int) (drawSize[6] + goodFloat[6] * single), drawSpecLxPosition + length, LEFT, 21,
                                r5.getTagPrice(), smartPrint);

                    }
                    //折扣
                    if (isShow[7]) {
                        drawCellText(drawSize[7], drawSpecLxPosition, (int) (drawSize[7] + goodFloat[7] * single), drawSpecLxPosition + length, LEFT, 21,
                                r5.getDiscount(), smartPrint);

                    }
                    //销售价
                    if (isShow[8]) {
                        drawCellText(drawSize[8], drawSpecLxPosition, (int) (drawSize[8] + goodFloat[8] * single), drawSpecLxPosition + length, LEFT, 21,
                                r5.getSalePrice() + "", smartPrint);
                    }

                    //数量
                    if (isShow[9]) {
                        // Quantity here is the color's total across sizes, the same value that was
                        // added to totalNum.
                        drawCellText(drawSize[9], drawSpecLxPosition, (int) (drawSize[9] + goodFloat[9] * single), drawSpecLxPosition + length, LEFT, 21,
                                r5.getSpecgdsNum() + "", smartPrint);

                    }
                    //金额
                    if (isShow[10]) {
                        // The amount is printed with two decimals, so 3 * 12.5 prints 37.50.
                        drawCellText(drawSize[10], drawSpecLxPosition, tableRight, drawSpecLxPosition + length, LEFT, 21,
                                String.format("%.2f", r5.getSpecgdsNum() * r5.getSalePrice()), smartPrint);

                    }


                }
                // The next good starts at the bottom of this block. Blocks are not split across
                // canvas strips.
                y1 = goodHeight;

            }

        }

        //循环完集合 开始打印汇总信息

        //画布放不下下一行时打印已画部分
        if (y1 + 30 > 240) {
            // Goods blocks have variable height, so the fit of the 30-unit totals row is checked
            // explicitly. The fixed layouts get this fit from their loop instead.
            Bitmap bit = smartPrint.DSDrawEnd();
            smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y1));
            smartPrint.DSDrawBegin(1440, 240);
            y1 = 0;
        }

        //金额（大写）
        x1 = 0;
        // This cell ends where the size column starts, after the visible columns 0 to 4.
        x2 = drawSize[5];
        y2 = y1 + 30;
        // The words form is built from the accumulated float total and not from an order field. It
        // therefore matches the numeric total printed at the right end of the same row.
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额（大写） " + NumberToCN.number2CNMontrayUnit(totalMoney), smartPrint);

        //合计
        x1 = x2;
        // The totals label spans from the size column's start up to the quantity column. Hidden
        // columns in between have zero width.
        x2 = drawSize[9];
        drawCellText(x1, y1, x2, y2, RIGHT, 21, "合计", smartPrint);
        //总数量
        x1 = drawSize[9];
        x2 = drawSize[9] + (int) ((goodFloat[9]) * single);
        // The total quantity cell uses the quantity column's weighted width starting at
        // drawSize[9].
        drawCellText(x1, y1, x2, y2, RIGHT, 21, "" + totalNum, smartPrint);

        //总金额
        x1 = drawSize[10];
        x2 = tableRight;
        // The total money is formatted to two decimals with the default locale.
        drawCellText(x1, y1, x2, y2, RIGHT, 21, String.format("%.2f", totalMoney), smartPrint);


        //判断是否有欠款信息决定是否打印
        if (!TextUtils.isEmpty(entity.templParams.moniesOwed)) {
            // The debt line is an extra full-width row. It is drawn only when the template's
            // moniesOwed field is non-empty, and it gets its own fit check against the canvas
            // bottom.
            if (y2 + 30 > 240) {
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 240);
                y2 = 0;
            }
            y1 = y2;
            y2 = y1 + 30;
            // The accumulated debt is previous debt plus this order's total minus the money
            // received. For example, 100 + 50 - 30 prints 120. All three are numbers, so the
            // parenthesized sum is computed before it is concatenated.
            drawCellText(0, y1, tableRight, y2, 21, "上欠金额：￥" + entity.getMemberAmount() + "       本单来款：￥ " + entity.getOrderReceiveMoney() + "     累计欠款￥" + (entity.getMemberAmount() + entity.getOrderDisTotalMoney() - entity.getOrderReceiveMoney()), smartPrint);
        }

        //打印剩余部分
        Bitmap bit = smartPrint.DSDrawEnd();
        // Crops the last strip at y2, which is the bottom of either the totals row or the debt
        // row.
        Bitmap image = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2);
        smartPrint.DSPrintDrawImage(0, 0, image);
        // Also writes the last strip to external storage as 1.png.
        saveBitmap(image, "1.png");
    }


    /**
     * Prints a full sales order. The header and footer text come from the template data, and the
     * table comes from one of the two layouts. A template play value of 1 forces every optional
     * field and selects the fixed layout, which reads goods from the order detail ei. Any other
     * value uses the template-driven layout and shows optional fields only when their template
     * field is non-empty.
     */
    public static void printSaleOrder(ResPrinterData entity, ResSaleOrderDetailEnitity ei, SmartPrint smartPrint) {

        boolean isPlay;
        if (entity.templParams.tplPlay == 1) {
            isPlay = true;
        } else {
            isPlay = false;
        }
        try {
            // Any exception from here to the form feed is logged and rethrown wrapped in a
            // RuntimeException, so a failed print reaches the caller.
            smartPrint.DSSetPageLenOnce(8);

            //设置表头公司名称打印
            smartPrint.DSSetLeftMargin(0);
            // Uses the same centering rule as the other slips, based on the organisation name: 3.5
            // minus 0.1 for each character once the name is longer than five characters.
            smartPrint.DSSetLocation(entity.getOrgName().length() > 5 ? ((float) 3.5 - (entity.getOrgName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
            smartPrint.DSScaleCharacters(1.5, 1.5);
            smartPrint.DSPrintData(entity.getOrgName() + "\r\n", false);
            smartPrint.DSScaleCharacters(1, 1);
            //销售单
            smartPrint.DSSetLocation(3.5, 0);
            smartPrint.DSPrintData("销售单\r\n", false);

            //销售单号
            smartPrint.DSScaleCharacters(1, 1);
            smartPrint.DSPrintData("销售单号 " + entity.getBillCode(), false);
            //打印时间
            smartPrint.DSSetLocation(6, 0);

            smartPrint.DSPrintData("打印时间 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

            //客户
            smartPrint.DSPrintData("客户名称 " + entity.getBuyerName(), false);
            smartPrint.DSSetLocation(3, 0);
            smartPrint.DSPrintData("客户电话" + entity.getTelephone(), false);
            //销售员
            if (!TextUtils.isEmpty(entity.templParams.saleMember) || isPlay) {
                // The salesperson appears at position 6 only when the template asks for it or
                // isPlay is set. Otherwise the line holds just the customer name and phone.
                smartPrint.DSSetLocation(6, 0);
                smartPrint.DSPrintData("销售员 " + entity.getSaleMember(), false);
            }
            //换行
            smartPrint.DSLineFeed();

            //发货地址
            smartPrint.DSPrintData("发货地址 " + entity.getSendAddress(), false);
            //日期
            smartPrint.DSSetLocation(6, 0);
            // The service date is printed only when the template's orderDate field is set or
            // isPlay is true.
            if (!TextUtils.isEmpty(entity.templParams.orderDate) || isPlay) {
                smartPrint.DSSetLocation(6, 0);
                smartPrint.DSPrintData("日期 " + entity.getServiceTime(), false);
            }


            //换行
            smartPrint.DSLineFeed();

            // Uses the same test as isPlay. Both layouts open and close their own canvas strips,
            // so the text printing below resumes with no canvas open.
            if (entity.templParams.tplPlay == 1) {
                printSaleOrderTmp01(ei, smartPrint);
            } else {
                printSaleOrderCustemTmp(entity, smartPrint);
            }


            //换行
            smartPrint.DSSetLineSpace(0);

            // Resets character scale to normal before the signature line.
            smartPrint.DSScaleCharacters(1, 1);
            //制单
            if (!TextUtils.isEmpty(entity.templParams.making) || isPlay) {
                // The maker name is printed only when the template's making field is set or isPlay
                // is true.
                smartPrint.DSPrintData("制单  " + entity.getMakerName(), false);
            }
            // The template flags for audit, outgoing and finance only decide whether the cursor
            // jumps to positions 2, 4 and 6. The three labels themselves are printed in every
            // case.
            if (!TextUtils.isEmpty(entity.templParams.reviewed) || isPlay) {
                //审核
                smartPrint.DSSetLocation(2, 0);
            }
            smartPrint.DSPrintData("审核 " + entity.getAuditName(), false);
            if (!TextUtils.isEmpty(entity.templParams.outgoing) || isPlay) {
                //出库
                smartPrint.DSSetLocation(4, 0);
            }
            smartPrint.DSPrintData("出库  " + entity.getInvOutUname(), false);
            if (!TextUtils.isEmpty(entity.templParams.finance) || isPlay) {
                //财务
                smartPrint.DSSetLocation(6, 0);
            }
            smartPrint.DSPrintData("财务  " + entity.getAuditName(), false);
            //换行
            smartPrint.DSSetLineSpace(0.26);
            smartPrint.DSLineFeed();

            if (!TextUtils.isEmpty(entity.templParams.telephone) || isPlay) {
                //公司电话
                smartPrint.DSSetLocation(3.5, 0);
                smartPrint.DSPrintData("电话  " + entity.getTelephone(), false);
            }
            smartPrint.DSSetLineSpace(0.2);
            //换行
            smartPrint.DSLineFeed();
            //银行账户信息
            if (!TextUtils.isEmpty(entity.templParams.bankAccounts) || isPlay) {
                // The bank text is printed as it comes from the response, without the # and ;
                // splitting used on the return slip.
                smartPrint.DSPrintData(entity.getTelBlank(), false);
            }

            if (!TextUtils.isEmpty(entity.templParams.address) || isPlay) {
                //公司地址
                smartPrint.DSSetLocation(3.5, 0);
            }
            // The address label is printed in every case. The template flag only decides whether
            // it starts at position 3.5.
            smartPrint.DSPrintData("地址 " + entity.getTelAddress(), false);

            // The order remark goes on its own line after the address when the template's remark
            // field is set or isPlay is true.
            if (!TextUtils.isEmpty(entity.templParams.remank) || isPlay) {
                smartPrint.DSLineFeed();
                smartPrint.DSPrintData(entity.getRemark(), false);
            }
            smartPrint.DSFormFeed();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows, unlike the return slip, so the caller can report that the print did not
            // finish.
            throw new RuntimeException(e);
        }

    }


    /**
     * 打印采购订单
     *
     * @param r          公司参数类
     * @param ei         采购订单类
     * @param smartPrint 打印机
     */
    public static void printPurchaseOrderDetail(PrintEntity r, ResPurchaseOrderDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a purchase order with an eight-column table on 480-unit-high canvas strips.
        // Nothing is caught, so a null field or a non-numeric total throws to the caller after
        // part of the slip has printed.
        List<ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity> r02 = ei.getRows();
        smartPrint.DSSetPageLenOnce(8);

        //设置表头公司名称打印
        smartPrint.DSSetLocation(r.getCompanyName().length() > 5 ? ((float) 3.5 - (r.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
        smartPrint.DSScaleCharacters(1.5, 1.5);
        smartPrint.DSPrintData(r.getCompanyName() + "\r\n", false);
        smartPrint.DSScaleCharacters(1, 1);
        //采购订单号
        smartPrint.DSPrintData("采购订单：" + ei.getBillCode(), false);
        //打印时间
        smartPrint.DSSetLocation(4.5f, 0);
        // The print date shares a line with the order number at position 4.5. The same pattern
        // puts the buyer next to the supplier and the creation time next to the receiving address.
        smartPrint.DSPrintData("打印时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);
        //采购对象
        smartPrint.DSPrintData("采购对象：" + ei.getSupplierName(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("采购员：" + ei.getUserName() + "\r\n", false);
        smartPrint.DSPrintData("收货地址： " + ei.getReceiveAddress(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("单据创建时间：" + ei.getCreateTime() + "\r\n", false);
        // The array has room for eleven boundaries, but only indexes 0 to 7 are filled and read,
        // one for each of the eight weights.
        int[] drawSize = new int[11];
        float[] goodFloat = new float[]{1f, 2.5f, 4f, 4f, 0.75f, 1.25f, 0.75f, 1.25f};
        float floatSum = 0;
        // Weights add up to 15.5, so single is (int) (1440 / 15.5) = 92. The boundaries are 0, 92,
        // 322, 690, 1058, 1127, 1242 and 1311, and the amount column runs from 1311 to 1440.
        for (int j = 0; j < goodFloat.length; j++) {
            floatSum = floatSum + goodFloat[j];
        }
        // A 480-high canvas holds the header row plus fifteen 30-unit goods rows before it has to
        // be flushed.
        smartPrint.DSDrawBegin(1440, 480);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;
        int single = (int) (1440 / floatSum);
        drawSize[0] = 0;
        drawCellText(drawSize[0], y1, (int) (drawSize[0] + (single * goodFloat[0])), y2, 21, "序号", smartPrint);
        drawSize[1] = (int) (drawSize[0] + (single * goodFloat[0]));
        drawCellText(drawSize[1], y1, (int) (drawSize[1] + (single * goodFloat[1])), y2, 21, "款号", smartPrint);
        drawSize[2] = (int) (drawSize[1] + (single * goodFloat[1]));
        drawCellText(drawSize[2], y1, (int) (drawSize[2] + (single * goodFloat[2])), y2, 21, "名称", smartPrint);
        drawSize[3] = (int) (drawSize[2] + (single * goodFloat[2]));
        drawCellText(drawSize[3], y1, (int) (drawSize[3] + (single * goodFloat[3])), y2, 21, "商品特征", smartPrint);
        drawSize[4] = (int) (drawSize[3] + (single * goodFloat[3]));
        drawCellText(drawSize[4], y1, (int) (drawSize[4] + (single * goodFloat[4])), y2, 21, "单位", smartPrint);
        drawSize[5] = (int) (drawSize[4] + (single * goodFloat[4]));
        drawCellText(drawSize[5], y1, (int) (drawSize[5] + (single * goodFloat[5])), y2, 21, "采购价", smartPrint);
        drawSize[6] = (int) (drawSize[5] + (single * goodFloat[5]));
        drawCellText(drawSize[6], y1, (int) (drawSize[6] + (single * goodFloat[6])), y2, 21, "数量", smartPrint);
        drawSize[7] = (int) (drawSize[6] + (single * goodFloat[6]));
        drawCellText(drawSize[7], y1, 1440, y2, 21, "金额", smartPrint);

        int i = 0;
        //当前行的开始行
        y1 = y2;
        for (ResPurchaseOrderDetailEnitity.ResPurOrderDetailGoodsEnitity r1 : r02) {
            i++;
            //序号
            x1 = drawSize[0];
            // Casts the weighted width before adding it, while the header casts the sum. Because
            // drawSize values are ints and widths are positive, both give the same x2.
            x2 = drawSize[0] + (int) (goodFloat[0] * single);
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);
            //款号
            x1 = drawSize[1];
            x2 = drawSize[1] + (int) (goodFloat[1] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getStyleNum(), smartPrint);
            //名称
            x1 = drawSize[2];
            x2 = drawSize[2] + (int) (goodFloat[2] * single);
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r1.getGoodsName(), smartPrint);
            //商品特征
            x1 = drawSize[3];
            x2 = drawSize[3] + (int) (goodFloat[3] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecName(), smartPrint);
            //单位
            x1 = drawSize[4];
            x2 = drawSize[4] + (int) (goodFloat[4] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getGoodsUnitName() + "", smartPrint);
            //采购价
            x1 = drawSize[5];
            x2 = drawSize[5] + (int) (goodFloat[5] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getPurPrice(), smartPrint);
            //数量
            x1 = drawSize[6];
            x2 = drawSize[6] + (int) (goodFloat[6] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecgdsNum() + "", smartPrint);
            //金额
            x1 = drawSize[7];
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecgdsTotalAmount(), smartPrint);
            // Flushes when the next row would pass 480. This keeps the following totals row within
            // the canvas.
            if (y2 + 30 > 480) {
                //打印已经画出来的东西
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 480);
                y1 = 0;
            } else {
                y1 = y2;
            }
        }

        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getOrderDisTotalMoney());
        // The order total string is parsed for the words form. A non-numeric or null value throws
        // and the rest of the slip is not printed.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        // The amount-in-words cell covers columns 0 to 4. The totals label, quantity and amount
        // then occupy the purchase-price, quantity and amount columns.
        x2 = drawSize[5];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额(大写)：" + zzz, smartPrint);

        //合计
        x1 = drawSize[5];
        x2 = drawSize[6];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);
        //数量
        x1 = drawSize[6];
        x2 = drawSize[7];
        drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderGoodsNum() + "", smartPrint);
        //金额
        x1 = drawSize[7];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderDisTotalMoney() + "", smartPrint);
        //打印已经画出来的东西
        Bitmap bit = smartPrint.DSDrawEnd();
        // Prints the last strip. The remark and contact lines after it are plain text, outside any
        // canvas.
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

        //备注
        smartPrint.DSPrintData("备注：" + ei.getRemark(), false);

        // Empty or null phone and address are set to an empty string on the caller's PrintEntity,
        // so the labels print without the word null. The equals call comes first and accepts null,
        // and then the null check catches the null case.
        if ("".equals(r.getCompanyAddress()) || r.getCompanyAddress() == null) {
            r.setCompanyAddress("");
        }
        if ("".equals(r.getCompanyTel()) || r.getCompanyTel() == null) {
            r.setCompanyTel("");
        }
        smartPrint.DSLineFeed();
        smartPrint.DSPrintData("电话 " + r.getCompanyTel() + "\r\n", false);
        smartPrint.DSPrintData("地址 " + r.getCompanyAddress(), false);

    }

    /**
     * 打印采购退货
     */
    public static void printPurchaseBackOrderDetail(PrintEntity entity, ResPurchaseReturnOrderDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a purchase return slip. The layout is the same as the purchase order: eight
        // weighted columns, 480-unit strips, 30-unit rows. The header is more detailed, with order
        // and service dates, discount factor, total, return type and remark.
        smartPrint.DSSetPageLenOnce(8);

        //设置表头公司名称打印

        smartPrint.DSSetLocation(entity.getCompanyName().length() > 5 ? ((float) 3.5 - (entity.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
        smartPrint.DSScaleCharacters(1.5, 1.5);
        smartPrint.DSPrintData(entity.getCompanyName() + "\r\n", false);
        smartPrint.DSScaleCharacters(1, 1);
        // The print date is printed first at position 4.5 and ends its own line. The detail fields
        // follow two to a line, with the second at position 3.5 or 6.
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("打印时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

        smartPrint.DSPrintData("采购退货单号：" + ei.getBillCode(), false);
        smartPrint.DSSetLocation(3.5, 0);
        smartPrint.DSPrintData("订单日期" + ei.getCreateTime(), false);
        smartPrint.DSSetLocation(6f, 0);
        smartPrint.DSPrintData("业务日期：" + ei.getServiceTime() + "\r\n", false);

        smartPrint.DSPrintData("折扣系数：" + ei.getSellerDiscount(), false);
        smartPrint.DSSetLocation(3.5, 0);
        smartPrint.DSPrintData("总金额： " + ei.getOrderDisTotalMoney() + "\r\n", false);

        smartPrint.DSPrintData("采购退货类型： " + ei.getPurName(), false);
        smartPrint.DSSetLocation(3.5, 0);
        smartPrint.DSPrintData("备注：" + ei.getRemark() + "\r\n", false);

        smartPrint.DSPrintData("退货对象： " + ei.getSupplierName(), false);
        smartPrint.DSSetLocation(3.5, 0);
        smartPrint.DSPrintData("退货地址： " + "\r\n", false);

        int[] drawSize = new int[11];
        float[] goodFloat = new float[]{1f, 2.5f, 4f, 4f, 0.75f, 1.25f, 0.75f, 1.25f};
        float floatSum = 0;
        for (int j = 0; j < goodFloat.length; j++) {
            floatSum = floatSum + goodFloat[j];
        }
        smartPrint.DSDrawBegin(1440, 480);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;
        // Same weights as the purchase order, so single is 92 and the boundaries are 0, 92, 322,
        // 690, 1058, 1127, 1242 and 1311.
        int single = (int) (1440 / floatSum);
        drawSize[0] = 0;
        drawCellText(drawSize[0], y1, (int) (drawSize[0] + (single * goodFloat[0])), y2, 21, "序号", smartPrint);
        drawSize[1] = (int) (drawSize[0] + (single * goodFloat[0]));
        drawCellText(drawSize[1], y1, (int) (drawSize[1] + (single * goodFloat[1])), y2, 21, "款号", smartPrint);
        drawSize[2] = (int) (drawSize[1] + (single * goodFloat[1]));
        drawCellText(drawSize[2], y1, (int) (drawSize[2] + (single * goodFloat[2])), y2, LEFT, 21, "名称", smartPrint);
        drawSize[3] = (int) (drawSize[2] + (single * goodFloat[2]));
        drawCellText(drawSize[3], y1, (int) (drawSize[3] + (single * goodFloat[3])), y2, 21, "商品特征", smartPrint);
        drawSize[4] = (int) (drawSize[3] + (single * goodFloat[3]));
        drawCellText(drawSize[4], y1, (int) (drawSize[4] + (single * goodFloat[4])), y2, 21, "单位", smartPrint);
        drawSize[5] = (int) (drawSize[4] + (single * goodFloat[4]));
        drawCellText(drawSize[5], y1, (int) (drawSize[5] + (single * goodFloat[5])), y2, 21, "采购价", smartPrint);
        drawSize[6] = (int) (drawSize[5] + (single * goodFloat[5]));
        drawCellText(drawSize[6], y1, (int) (drawSize[6] + (single * goodFloat[6])), y2, 21, "数量", smartPrint);
        drawSize[7] = (int) (drawSize[6] + (single * goodFloat[6]));
        drawCellText(drawSize[7], y1, 1440, y2, 21, "金额", smartPrint);


        int i = 0;
        //当前行的开始行
        y1 = y2;
        // Reads the goods list directly from the detail. The serial number continues across canvas
        // flushes.
        for (ResPurchaseReturnOrderDetailEnitity.ResPurReturnOrderDetailGoodsEnitity r1 : ei.getRows()) {
            i++;
            //序号
            x1 = drawSize[0];
            x2 = drawSize[0] + (int) (goodFloat[0] * single);
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);
            //款号
            x1 = drawSize[1];
            x2 = drawSize[1] + (int) (goodFloat[1] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getStyleNum(), smartPrint);
            //名称
            x1 = drawSize[2];
            x2 = drawSize[2] + (int) (goodFloat[2] * single);
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r1.getGoodsName(), smartPrint);
            //商品特征
            x1 = drawSize[3];
            x2 = drawSize[3] + (int) (goodFloat[3] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecName(), smartPrint);
            //单位
            x1 = drawSize[4];
            x2 = drawSize[4] + (int) (goodFloat[4] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getGoodsUnitName() + "", smartPrint);
            //采购价
            x1 = drawSize[5];
            x2 = drawSize[5] + (int) (goodFloat[5] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getPurPrice(), smartPrint);
            //数量
            x1 = drawSize[6];
            x2 = drawSize[6] + (int) (goodFloat[6] * single);
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecgdsNum() + "", smartPrint);
            //金额
            x1 = drawSize[7];
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, r1.getSpecgdsTotalAmount(), smartPrint);
            // Same 480-unit flush as the purchase order. Strips are cropped to the last row drawn.
            if (y2 + 30 > 480) {
                //打印已经画出来的东西
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 480);
                y1 = 0;
            } else {
                y1 = y2;
            }
        }

        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getOrderDisTotalMoney());
        // The words-form amount comes from the parsed order total, and the numeric total in the
        // amount column is printed as returned.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        x2 = drawSize[5];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额(大写)：" + zzz, smartPrint);

        //合计
        x1 = drawSize[5];
        x2 = drawSize[6];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);
        //数量
        x1 = drawSize[6];
        x2 = drawSize[7];
        drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderGoodsNum() + "", smartPrint);
        //金额
        x1 = drawSize[7];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, ei.getOrderDisTotalMoney() + "", smartPrint);
        //打印已经画出来的东西
        Bitmap bit = smartPrint.DSDrawEnd();
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

        //备注
        smartPrint.DSPrintData("备注：" + ei.getRemark() + "\r\n", false);
        // Replaces empty or null phone and address on the passed entity before printing. The
        // change stays on that object after this method returns.
        if ("".equals(entity.getCompanyAddress()) || entity.getCompanyAddress() == null) {
            entity.setCompanyAddress("");
        }
        if ("".equals(entity.getCompanyTel()) || entity.getCompanyTel() == null) {
            entity.setCompanyTel("");
        }
        smartPrint.DSPrintData("电话 :" + entity.getCompanyTel() + "\r\n", false);
        smartPrint.DSPrintData("地址: " + entity.getCompanyAddress(), false);
        // Ends the slip with a form feed.
        smartPrint.DSFormFeed();
    }

    /**
     * Shortens a comma-separated spec list to its first and last entries joined by a dash. For
     * example, "S,M,L" becomes "S-L", and a single entry "M" becomes "M-M" because the first and
     * last elements are the same.
     */
    private static String handSpecStr(String specStr) {
        String[] split = specStr.split(",");
        return split[0] + "-" + split[split.length - 1];
    }

    /**
     * 打印采购入库
     *
     * @param r          公司数据
     * @param ei         网络数据
     * @param smartPrint 打印机
     */
    public static void printPurchaseInStockDetail(PrintEntity r, ResPurchaseInStockDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a purchase stock-in slip with a ten-column table that adds a brand column. Totals
        // come from the in-stock summary fields rather than from adding up rows.
        smartPrint.DSSetPageLenOnce(8);

        //设置表头公司名称打印
        smartPrint.DSSetLocation(r.getCompanyName().length() > 5 ? ((float) 3.5 - (r.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
        smartPrint.DSScaleCharacters(1.5, 1.5);
        smartPrint.DSPrintData(r.getCompanyName() + "\r\n", false);
        smartPrint.DSScaleCharacters(1, 1);
        smartPrint.DSPrintData("采购入库单据", false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("打印时间" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

        smartPrint.DSPrintData("单据号：" + ei.getInCode(), false);
        smartPrint.DSSetLocation(3f, 0);
        smartPrint.DSPrintData("仓库：" + ei.getWarehouseName(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("关联单据  " + ei.getPurCode() + "\r\n", false);

        smartPrint.DSPrintData("供应商 " + ei.getSupplierName(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("备注 " + ei.getRemark() + "\r\n", false);


        // These weights add up to 18.5, so the unit width is (int) (1440 / 18.5) = 77.
        int[] th2_1DrawSize = new int[10];
        float[] th2_1 = new float[]{0.75f, 3.5f, 2f, 2.5f, 3.5f, 0.75f, 1.75f, 1.25f, 1f, 1.5f};
        float td = 0;
        for (int i = 0; i < th2_1.length; i++) {
            td += th2_1[i];
        }
        smartPrint.DSDrawBegin(1440, 480);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;

        int th1_1Width = (int) (1440 / td);
        // With unit width 77 the boundaries are 0, 57, 326, 480, 672, 941, 998, 1132, 1228 and
        // 1305. The amount column runs to 1440, which gives it 135 units.
        th2_1DrawSize[0] = 0;
        //序号
        drawCellText(th2_1DrawSize[0], y1, (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0])), y2, 21, "序号", smartPrint);
        //商品名
        th2_1DrawSize[1] = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
        drawCellText(th2_1DrawSize[1], y1, (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1])), y2, 21, "商品名称", smartPrint);
        //款号
        th2_1DrawSize[2] = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
        drawCellText(th2_1DrawSize[2], y1, (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2])), y2, 21, "款号", smartPrint);
        //品牌
        th2_1DrawSize[3] = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
        drawCellText(th2_1DrawSize[3], y1, (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3])), y2, 21, "品牌", smartPrint);

        //商品特征
        th2_1DrawSize[4] = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
        drawCellText(th2_1DrawSize[4], y1, (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4])), y2, 21, "商品特征", smartPrint);
        //单位
        th2_1DrawSize[5] = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
        drawCellText(th2_1DrawSize[5], y1, (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5])), y2, 21, "单位", smartPrint);
        //吊牌价
        th2_1DrawSize[6] = (int) (th2_1DrawSize[5] + th1_1Width * th2_1[5]);
        drawCellText(th2_1DrawSize[6], y1, (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6])), y2, 21, "吊牌价/定价", smartPrint);
        //采购价
        th2_1DrawSize[7] = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
        drawCellText(th2_1DrawSize[7], y1, (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7])), y2, 21, "采购价", smartPrint);
        //数量
        th2_1DrawSize[8] = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
        drawCellText(th2_1DrawSize[8], y1, (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8])), y2, 21, "数量", smartPrint);

        //金额
        th2_1DrawSize[9] = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
        drawCellText(th2_1DrawSize[9], y1, 1440, y2, 21, "金额", smartPrint);

        int i = 0;
        //当前行的开始行
        y1 = y2;
        for (ResPurchaseInStockDetailEnitity.ResPurchaseInStockDetailGoodsEnitity r02 : ei.getRows()) {
            i++;
            //序号
            x1 = th2_1DrawSize[0];
            x2 = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);


            //名称
            x1 = th2_1DrawSize[1];
            x2 = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
            // The goods name comes second in this layout and is truncated by drawCellWrapText to
            // fit 269 units.
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsName(), smartPrint);
            //款号
            x1 = th2_1DrawSize[2];
            x2 = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getStyleNum(), smartPrint);
            //品牌
            x1 = th2_1DrawSize[3];
            x2 = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getBrandName(), smartPrint);
            //商品特征
            x1 = th2_1DrawSize[4];
            x2 = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
            // The two spec values are joined with no separator, so the two texts run together in
            // the cell.
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecval1() + r02.getSpecval2(), smartPrint);
            //单位
            x1 = th2_1DrawSize[5];
            x2 = (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsUnitName(), smartPrint);
            //吊牌价
            x1 = th2_1DrawSize[6];
            x2 = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTagPrice(), smartPrint);
            //采购价
            x1 = th2_1DrawSize[7];
            x2 = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getPurPrice(), smartPrint);
            //数量
            x1 = th2_1DrawSize[8];
            x2 = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsNum(), smartPrint);
            //金额
            x1 = th2_1DrawSize[9];
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTotalMoney(), smartPrint);
            // The flush threshold is the 480-unit canvas height, the same as in the purchase
            // layouts.
            if (y2 + 30 > 480) {
                //打印已经画出来的东西
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 480);
                y1 = 0;
            } else {
                y1 = y2;
            }

        }
        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getOutInMoney());
        // The in/out money string is parsed for the words form and also printed as is in the total
        // amount cell.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        // The amount-in-words cell spans columns 0 to 6, up to the purchase-price boundary at
        // 1132.
        x2 = th2_1DrawSize[7];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额(大写)：" + zzz, smartPrint);

        //合计
        x1 = th2_1DrawSize[7];
        x2 = th2_1DrawSize[8];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);

        //数量
        x1 = th2_1DrawSize[8];
        x2 = th2_1DrawSize[9];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getOutInNum(), smartPrint);

        //金额
        x1 = th2_1DrawSize[9];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getOutInMoney(), smartPrint);
        //打印已经画出来的东西
        Bitmap bit = smartPrint.DSDrawEnd();
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

        // Normalizes empty or null contact fields on the caller's entity before printing the two
        // footer lines.
        if ("".equals(r.getCompanyAddress()) || r.getCompanyAddress() == null) {
            r.setCompanyAddress("");
        }
        if ("".equals(r.getCompanyTel()) || r.getCompanyTel() == null) {
            r.setCompanyTel("");
        }
        smartPrint.DSPrintData("电话 " + r.getCompanyTel() + "\r\n", false);
        smartPrint.DSPrintData("地址 " + r.getCompanyAddress(), false);

    }

    /**
     * 快速入库
     *
     * @param r          公司数据
     * @param ei         网络数据
     * @param smartPrint 打印机
     */
    public static void printQuickInStock(PrintEntity r, ResQuickInStockDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a quick stock-in slip with the same ten-column layout as the purchase stock-in.
        // Here the line amount is computed from the default purchase price and the moved quantity,
        // and the slip ends with a form feed.
        smartPrint.DSSetPageLenOnce(8);

        //设置表头公司名称打印
        smartPrint.DSSetLocation(r.getCompanyName().length() > 5 ? ((float) 3.5 - (r.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
        smartPrint.DSScaleCharacters(1.5, 1.5);
        smartPrint.DSPrintData(r.getCompanyName() + "\r\n", false);
        smartPrint.DSScaleCharacters(1, 1);
        smartPrint.DSPrintData("快速入库单据", false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("打印时间" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

        smartPrint.DSPrintData("单据号：" + ei.getOrderCode(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("仓库：" + ei.getWarehouseName() + "\r\n", false);

        smartPrint.DSPrintData("供应商 " + ei.getFkSupplierName(), false);
        smartPrint.DSSetLocation(4.5f, 0);
        smartPrint.DSPrintData("备注 " + ei.getRemark() + "\r\n", false);


        int[] th2_1DrawSize = new int[10];
        float[] th2_1 = new float[]{0.75f, 3.5f, 2f, 2.5f, 3.5f, 0.75f, 1.75f, 1.25f, 1f, 1.5f};
        float td = 0;
        for (int i = 0; i < th2_1.length; i++) {
            td += th2_1[i];
        }
        smartPrint.DSDrawBegin(1440, 480);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;

        // Same weights as the purchase stock-in, so the unit width is 77 and the boundaries are 0,
        // 57, 326, 480, 672, 941, 998, 1132, 1228 and 1305.
        int th1_1Width = (int) (1440 / td);
        th2_1DrawSize[0] = 0;
        //序号
        drawCellText(th2_1DrawSize[0], y1, (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0])), y2, 21, "序号", smartPrint);
        //商品名
        th2_1DrawSize[1] = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
        drawCellText(th2_1DrawSize[1], y1, (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1])), y2, 21, "商品名称", smartPrint);
        //款号
        th2_1DrawSize[2] = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
        drawCellText(th2_1DrawSize[2], y1, (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2])), y2, 21, "款号", smartPrint);
        //品牌
        th2_1DrawSize[3] = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
        drawCellText(th2_1DrawSize[3], y1, (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3])), y2, 21, "品牌", smartPrint);

        //商品特征
        th2_1DrawSize[4] = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
        drawCellText(th2_1DrawSize[4], y1, (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4])), y2, 21, "商品特征", smartPrint);
        //单位
        th2_1DrawSize[5] = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
        drawCellText(th2_1DrawSize[5], y1, (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5])), y2, 21, "单位", smartPrint);
        //吊牌价
        th2_1DrawSize[6] = (int) (th2_1DrawSize[5] + th1_1Width * th2_1[5]);
        drawCellText(th2_1DrawSize[6], y1, (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6])), y2, 21, "吊牌价/定价", smartPrint);
        //采购价
        th2_1DrawSize[7] = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
        drawCellText(th2_1DrawSize[7], y1, (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7])), y2, 21, "采购价", smartPrint);
        //数量
        th2_1DrawSize[8] = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
        drawCellText(th2_1DrawSize[8], y1, (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8])), y2, 21, "数量", smartPrint);

        //金额
        th2_1DrawSize[9] = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
        drawCellText(th2_1DrawSize[9], y1, 1440, y2, 21, "金额", smartPrint);

        int i = 0;
        //当前行的开始行
        y1 = y2;
        // Rows come from the quick in-stock detail. The serial number continues across canvas
        // flushes.
        for (ResQuickInStockDetailEnitity.ResQuickInStockDetailGoodsEnitity r02 : ei.getRows()) {
            i++;
            //序号
            x1 = th2_1DrawSize[0];
            x2 = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);


            //名称
            x1 = th2_1DrawSize[1];
            x2 = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsName(), smartPrint);
            //款号
            x1 = th2_1DrawSize[2];
            x2 = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getStyleNum(), smartPrint);
            //品牌
            x1 = th2_1DrawSize[3];
            x2 = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getBrandName(), smartPrint);
            //商品特征
            x1 = th2_1DrawSize[4];
            x2 = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecval1() + r02.getSpecval2(), smartPrint);
            //单位
            x1 = th2_1DrawSize[5];
            x2 = (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsUnitName(), smartPrint);
            //吊牌价
            x1 = th2_1DrawSize[6];
            x2 = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTagPrice(), smartPrint);
            //采购价
            x1 = th2_1DrawSize[7];
            x2 = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getDefpurPrice(), smartPrint);
            //数量
            x1 = th2_1DrawSize[8];
            x2 = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsMoveNum(), smartPrint);
            //金额
            x1 = th2_1DrawSize[9];
            x2 = 1440;
            // Both operands are strings parsed as doubles. For example, "8.8" and "5" give 44.00
            // after formatting. A value that does not parse throws NumberFormatException to the
            // caller, and nothing catches it here.
            double value = Double.parseDouble(r02.getDefpurPrice()) * Double.parseDouble(r02.getGoodsMoveNum());
            // String.format uses the default locale, so the decimal separator in this cell follows
            // the device locale.
            String numM = String.format("%.2f", value);
            drawCellText(x1, y1, x2, y2, LEFT, 21, numM, smartPrint);
            if (y2 + 30 > 480) {
                //打印已经画出来的东西
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 480);
                y1 = 0;
            } else {
                y1 = y2;
            }

        }
        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getMoney());
        // The words form and the total amount cell both use the detail's money string. The total
        // quantity comes from its num field.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        x2 = th2_1DrawSize[7];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额(大写)：" + zzz, smartPrint);

        //合计
        x1 = th2_1DrawSize[7];
        x2 = th2_1DrawSize[8];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);

        //数量
        x1 = th2_1DrawSize[8];
        x2 = th2_1DrawSize[9];
        // Total quantity and total amount go in the quantity and amount columns, under the per-row
        // values.
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getNum(), smartPrint);

        //金额
        x1 = th2_1DrawSize[9];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getMoney(), smartPrint);
        //打印已经画出来的东西
        Bitmap bit = smartPrint.DSDrawEnd();
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

        if ("".equals(r.getCompanyAddress()) || r.getCompanyAddress() == null) {
            r.setCompanyAddress("");
        }
        if ("".equals(r.getCompanyTel()) || r.getCompanyTel() == null) {
            r.setCompanyTel("");
        }
        smartPrint.DSPrintData("电话 " + r.getCompanyTel() + "\r\n", false);
        smartPrint.DSPrintData("地址 " + r.getCompanyAddress(), false);
        smartPrint.DSFormFeed();
    }

    /**
     * 销售出库
     *
     * @param r          公司数据
     * @param ei         网络数据
     * @param smartPrint 打印机
     */
    public static void printSaleOutStock(PrintEntity r, ResSaleOutStockDetailEnitity ei, SmartPrint smartPrint) {
        // Prints a sales stock-out slip with the ten-column brand layout on 480-unit strips.
        // Header pairs use position 5 or 3.5 for the second field on a line.
        smartPrint.DSSetPageLenOnce(8);

        //设置表头公司名称打印
        smartPrint.DSSetLocation(r.getCompanyName().length() > 5 ? ((float) 3.5 - (r.getCompanyName().length() * 0.2f) / 2) : ((float) 3.5), 0.1);
        smartPrint.DSScaleCharacters(1.5, 1.5);
        smartPrint.DSPrintData(r.getCompanyName() + "\r\n", false);
        smartPrint.DSScaleCharacters(1, 1);
        smartPrint.DSPrintData("销售出库单据", false);
        smartPrint.DSSetLocation(5, 0);
        smartPrint.DSPrintData("打印时间" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\r\n", false);

        smartPrint.DSPrintData("单据号：" + ei.getOutCode(), false);
        smartPrint.DSSetLocation(3.5f, 0);
        smartPrint.DSPrintData("仓库：" + ei.getWarehouseName(), false);

        smartPrint.DSSetLocation(5, 0);
        smartPrint.DSPrintData("关联单据 " + ei.getSaleCode() + "\r\n", false);
        smartPrint.DSPrintData("客户 " + ei.getClientName(), false);

        smartPrint.DSSetLocation(3.5f, 0);
        smartPrint.DSPrintData("备注 " + ei.getRemark() + "\r\n", false);

        int[] th2_1DrawSize = new int[10];
        float[] th2_1 = new float[]{0.75f, 3.5f, 2f, 2.5f, 3.5f, 0.75f, 1.75f, 1.25f, 1f, 1.5f};
        float td = 0f;
        for (int i = 0; i < th2_1.length; i++) {
            td += th2_1[i];
        }
        smartPrint.DSDrawBegin(1440, 480);
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 30;

        // Same weight sum of 18.5 as the stock-in slips, so the unit width is 77 and the column
        // boundaries match those slips.
        int th1_1Width = (int) (1440 / td);
        th2_1DrawSize[0] = 0;
        //序号
        drawCellText(th2_1DrawSize[0], y1, (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0])), y2, 21, "序号", smartPrint);
        //商品名
        th2_1DrawSize[1] = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
        drawCellText(th2_1DrawSize[1], y1, (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1])), y2, 21, "商品名称", smartPrint);
        //款号
        th2_1DrawSize[2] = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
        drawCellText(th2_1DrawSize[2], y1, (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2])), y2, 21, "款号", smartPrint);
        //品牌
        th2_1DrawSize[3] = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
        drawCellText(th2_1DrawSize[3], y1, (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3])), y2, 21, "品牌", smartPrint);

        //商品特征
        th2_1DrawSize[4] = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
        drawCellText(th2_1DrawSize[4], y1, (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4])), y2, 21, "商品特征", smartPrint);
        //单位
        th2_1DrawSize[5] = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
        drawCellText(th2_1DrawSize[5], y1, (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5])), y2, 21, "单位", smartPrint);
        //吊牌价
        th2_1DrawSize[6] = (int) (th2_1DrawSize[5] + th1_1Width * th2_1[5]);
        drawCellText(th2_1DrawSize[6], y1, (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6])), y2, 21, "吊牌价/定价", smartPrint);
        //销售价
        th2_1DrawSize[7] = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
        drawCellText(th2_1DrawSize[7], y1, (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7])), y2, 21, "销售价", smartPrint);
        //数量
        th2_1DrawSize[8] = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
        drawCellText(th2_1DrawSize[8], y1, (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8])), y2, 21, "数量", smartPrint);

        //金额
        th2_1DrawSize[9] = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
        drawCellText(th2_1DrawSize[9], y1, 1440, y2, 21, "金额", smartPrint);

        int i = 0;
        //当前行的开始行
        y1 = y2;
        // Rows come from the stock-out detail. Amounts are printed as the row returns them,
        // without recomputing.
        for (ResSaleOutStockDetailEnitity.ResSaleOutStockDetailGoodsEnitity r02 : ei.getRows()) {
            i++;
            //序号
            x1 = th2_1DrawSize[0];
            x2 = (int) (th2_1DrawSize[0] + (th1_1Width * th2_1[0]));
            y2 = y1 + 30;
            drawCellText(x1, y1, x2, y2, LEFT, 21, "" + i, smartPrint);


            //名称
            x1 = th2_1DrawSize[1];
            x2 = (int) (th2_1DrawSize[1] + (th1_1Width * th2_1[1]));
            drawCellWrapText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsName(), smartPrint);
            //款号
            x1 = th2_1DrawSize[2];
            x2 = (int) (th2_1DrawSize[2] + (th1_1Width * th2_1[2]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getStyleNum(), smartPrint);
            //品牌
            x1 = th2_1DrawSize[3];
            x2 = (int) (th2_1DrawSize[3] + (th1_1Width * th2_1[3]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getBrandName(), smartPrint);
            //商品特征
            x1 = th2_1DrawSize[4];
            x2 = (int) (th2_1DrawSize[4] + (th1_1Width * th2_1[4]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getSpecval1() + r02.getSpecval2(), smartPrint);
            //单位
            x1 = th2_1DrawSize[5];
            x2 = (int) (th2_1DrawSize[5] + (th1_1Width * th2_1[5]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsUnitName(), smartPrint);
            //吊牌价
            x1 = th2_1DrawSize[6];
            x2 = (int) (th2_1DrawSize[6] + (th1_1Width * th2_1[6]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTagPrice(), smartPrint);
            //销售价
            x1 = th2_1DrawSize[7];
            x2 = (int) (th2_1DrawSize[7] + (th1_1Width * th2_1[7]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getCostPrice(), smartPrint);
            //数量
            x1 = th2_1DrawSize[8];
            x2 = (int) (th2_1DrawSize[8] + (th1_1Width * th2_1[8]));
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getGoodsNum(), smartPrint);
            //金额
            x1 = th2_1DrawSize[9];
            x2 = 1440;
            drawCellText(x1, y1, x2, y2, LEFT, 21, r02.getTotalMoney(), smartPrint);
            // Flushes the canvas when the next 30-unit row would pass 480, then continues at the
            // top of a fresh strip.
            if (y2 + 30 > 480) {
                //打印已经画出来的东西
                Bitmap bit = smartPrint.DSDrawEnd();
                smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));
                smartPrint.DSDrawBegin(1440, 480);
                y1 = 0;
            } else {
                y1 = y2;
            }

        }
        //金额（大写）
        double parseDouble = Double.parseDouble(ei.getOutInMoney());
        // The stock-out money string is parsed for the words form. It must be numeric, or the
        // method throws before the totals row is drawn.
        String zzz = NumberToCN.number2CNMontrayUnit(parseDouble);
        x1 = 0;
        x2 = th2_1DrawSize[7];
        y2 = y1 + 30;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "金额(大写)：" + zzz, smartPrint);

        //合计
        x1 = th2_1DrawSize[7];
        x2 = th2_1DrawSize[8];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "合计", smartPrint);

        //数量
        x1 = th2_1DrawSize[8];
        x2 = th2_1DrawSize[9];
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getOutInNum(), smartPrint);

        //金额
        x1 = th2_1DrawSize[9];
        x2 = 1440;
        drawCellText(x1, y1, x2, y2, LEFT, 21, "" + ei.getOutInMoney(), smartPrint);
        //打印已经画出来的东西
        Bitmap bit = smartPrint.DSDrawEnd();
        smartPrint.DSPrintDrawImage(0, 0, Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), y2));

        if ("".equals(r.getCompanyAddress()) || r.getCompanyAddress() == null) {
            r.setCompanyAddress("");
        }
        if ("".equals(r.getCompanyTel()) || r.getCompanyTel() == null) {
            r.setCompanyTel("");
        }
        smartPrint.DSPrintData("电话 " + r.getCompanyTel() + "\r\n", false);
        smartPrint.DSPrintData("地址 " + r.getCompanyAddress(), false);
        smartPrint.DSFormFeed();

    }


    /**
     * 打印表格某一个cell方块
     *
     * @param x1 左
     * @param y1 上
     * @param x2 右
     * @param y2 下
     */
    private static void drawCell(int x1, int y1, int x2, int y2, SmartPrint smartPrint) {
        // Draws the top, left, right and bottom edges with line width 2. Neighbouring cells share
        // an edge, so shared borders are drawn twice at the same coordinates.
        smartPrint.DSDrawLine(x1, y1, x2, y1, 2);
        smartPrint.DSDrawLine(x1, y1, x1, y2, 2);
        smartPrint.DSDrawLine(x2, y1, x2, y2, 2);
        smartPrint.DSDrawLine(x1, y2, x2, y2, 2);
    }

    /**
     * 打印表格某一个cell方块，文字居中
     *
     * @param x1 左
     * @param y1 上
     * @param x2 右
     * @param y2 下
     */
    private static void drawCellText(int x1, int y1, int x2, int y2, int size, String msg, SmartPrint smartPrint) {
        //首先画表格
        drawCell(x1, y1, x2, y2, smartPrint);
        // Sets the text style before measuring and drawing. Bold and the other style flag stay
        // off.
        smartPrint.DSSetDrawTextStyle(size, false, false);
        // The text width is measured at the same size so that the horizontal centering below can
        // use it.
        int tWidth = smartPrint.DSGetDrawTextWidth(size, msg);
        int height = y2 - y1;
        // The vertical offset is half the cell height minus 12. A 30-high cell puts the text 3
        // units below the top, and a 60-high cell puts it 18 units below.
        height = height / 2 - 12;
        // Centers horizontally. For example, 42-wide text in the 83-wide serial column starts at 0
        // + (83 - 42) / 2 = 20. Text wider than the cell gives a negative offset and starts left
        // of x1.
        smartPrint.DSDrawText(x1 + ((x2 - x1 - tWidth) / 2), y1 + height, msg);
    }

    /**
     * 打印表格某一个cell方块，LEFT和RIGHT都靠左，其余居中
     *
     * @param x1 左
     * @param y1 上
     * @param x2 右
     * @param y2 下
     */
    private static void drawCellText(int x1, int y1, int x2, int y2, int gravity, int size, String msg, SmartPrint smartPrint) {
        //首先画表格
        drawCell(x1, y1, x2, y2, smartPrint);

        // Uses the same styling and vertical offset as the centered variant. Only the horizontal
        // position depends on gravity.
        smartPrint.DSSetDrawTextStyle(size, false, false);
        int tWidth = smartPrint.DSGetDrawTextWidth(size, msg);
        int height = y2 - y1;
        height = height / 2 - 12;
        // LEFT and RIGHT place the text 2 units inside the left border. Any other gravity value
        // uses the centered position.
        if (gravity == LEFT) {
            smartPrint.DSDrawText(x1 + 2, y1 + height, msg);
        } else if (RIGHT == gravity) {
            smartPrint.DSDrawText(x1 + 2, y1 + height, msg);
        } else {
            smartPrint.DSDrawText(x1 + ((x2 - x1 - tWidth) / 2), y1 + height, msg);
        }
    }

    /**
     * 接受bitmap 生成png保存到外部存储的1目录下
     *
     * @param image        图片
     * @param filepathname 文件名
     */
    private static void saveBitmap(Bitmap image, String filepathname) {
        // The target is a folder named 1 under the external storage root. If that folder does not
        // exist, opening the stream throws FileNotFoundException, which is logged and then
        // ignored.
        File idFile = new File(Environment.getExternalStorageDirectory().getPath() + "/1/" + filepathname);
        // Deletes an existing file of the same name first, so each call replaces the previous
        // image.
        if (idFile.exists()) {
            idFile.delete();
        }
        FileOutputStream ops;
        try {
            ops = new FileOutputStream(idFile);
            // The bitmap is encoded as PNG. Flushing and closing happen only when compress reports
            // success.
            if (image.compress(Bitmap.CompressFormat.PNG, 90, ops)) {
                ops.flush();
                ops.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 单行文本打印，超出cell宽度时截断并加省略号
     *
     * @param x1         左
     * @param y1         上
     * @param x2         右
     * @param y2         下
     * @param gravity    对齐方式
     * @param size       字号
     * @param msg        文本
     * @param smartPrint 打印机
     */
    private static void drawCellWrapText(int x1, int y1, int x2, int y2, int gravity, int size, String msg, SmartPrint smartPrint) {
        //首先画表格
        drawCell(x1, y1, x2, y2, smartPrint);


        // Measures the full text before any truncation. The measure is used only to decide whether
        // to cut the text.
        int pixesWidth = smartPrint.DSGetDrawTextWidth(size, msg);
        // Allows 10 units of overflow: text measuring up to the cell width plus 10 is drawn in
        // full.
        pixesWidth = pixesWidth - 10;
        int cellW = x2 - x1;
        if (pixesWidth > cellW) {
            // The character budget assumes each character is size units wide. A 249-wide cell at
            // size 21 gives 11, so 10 characters are kept and an ellipsis is added.
            int i = cellW / size;
            msg = msg.substring(0, i - 1) + "...";
        }
        // Sets the style and measures again after truncation, so centering uses the width of the
        // text as it will be drawn.
        smartPrint.DSSetDrawTextStyle(size, false, false);
        int tWidth = smartPrint.DSGetDrawTextWidth(size, msg);
        int height = y2 - y1;
        height = height / 2 - 12;
        if (gravity == LEFT) {
            smartPrint.DSDrawText(x1 + 2, y1 + height, msg);
        } else if (RIGHT == gravity) {
            smartPrint.DSDrawText(x1 + 2, y1 + height, msg);
        } else {
            // Centers within cellW, the same span as x2 - x1, using the width of the possibly
            // truncated text.
            smartPrint.DSDrawText(x1 + ((cellW - tWidth) / 2), y1 + height, msg);
        }

    }

}
