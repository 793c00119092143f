/*
 * Formats and prints return and sales receipts on a PrinterInstance through a fixed sequence of
 * init, font, setPrinter and printText calls. printBackNote and printNote each print a header
 * block, hand the item table to printTable1 or printTable2, then print member, payment and footer
 * lines. The table helpers call init again and build a Table whose column widths depend on
 * isSmall. Amount and quantity strings from the entities are parsed as doubles, so a non-numeric
 * value throws NumberFormatException partway through a receipt.
 */
package com.draratra.eshangle.view.activity.sprt_printer;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.draratra.eshangle.model.enitity.response.PayinfoList;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleBackTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.PrintTerSaleTipDetailEntity;
import com.draratra.eshangle.model.enitity.response.ResTerSaleOrderDetailEnitity;
import com.draratra.frame.controller.util.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 打印工具类
 */
public class Sprt_PrintUtils {
	//退货小票
	public static void printBackNote(PrintTerSaleBackTipDetailEntity entity,
			PrinterInstance mPrinter, boolean isSmall) {
		//初始化打印机
		mPrinter.init();
		//设置字体
		mPrinter.setFont(0, 0, 0, 0);
		mPrinter.setPrinter(1, 1);
		// temp is reused: it holds the header text first and is cleared after the table so the
		// member block starts empty.
		StringBuffer temp = new StringBuffer();

			mPrinter.setPrinter(13, 1);
			mPrinter.setCharacterMultiple(1, 1);
			mPrinter.printText(entity.getCompanyName()+"\n");
			mPrinter.setPrinter(13, 1);
			mPrinter.setCharacterMultiple(0, 0);
			mPrinter.printText("----------欢迎光临----------\n");

			mPrinter.setPrinter(13, 0);
			// Only the address falls back to empty text when StringUtil reports it empty; other
			// getters are concatenated as returned, so a null shows as "null".
			mPrinter.printText(temp.append(
					"收银员：" + entity.getSaleMmeber() + "\n")
					.append("销售日期：" + entity.getOrderTime() + "\n")
					.append("退货单号：" + entity.getOrderCode() + "\n")
					.append("销售电话：" + entity.getCompanyMobi() + "\n")
					.append("地址："+(StringUtil.isEmpty(entity.getCompanyAddress())?"":entity.getCompanyAddress())+"\n")
					.toString());
			mPrinter.setPrinter(13, 1);
			mPrinter.printText("-----------------------------\n");
			//打印表格
			printTable1(entity, mPrinter, isSmall);
			// Without this reset the header lines would be printed again with the member block.
			temp.setLength(0);
			
			mPrinter.setPrinter(13, 0);
			PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipMember members=entity.getMembers();
			// With no member, temp stays empty and an empty string is printed; the received-amount
			// line appears only for members.
			if (members!=null) {
				temp.append("会员卡号:"+(StringUtil.isEmpty(members.getVipCardNum())?"":members.getVipCardNum())+"\n");
				temp.append("本次积分:"+members.getMinMemberIntegral()+"\n");
				temp.append("可用积分:"+members.getMemberIntegral()+"\n");
				temp.append("实收:"+entity.getOrderDisTotalMoney()+"\n");
			}
			
			mPrinter.printText(temp.toString());
			mPrinter.printText("-----------------------------\n");
			
			mPrinter.setPrinter(13, 1);
			mPrinter.printText(entity.getCompanyFoot() + "\n");

			mPrinter.setPrinter(13, 1);
			mPrinter.setCharacterMultiple(0, 0);
			mPrinter.printText("----谢谢惠顾，欢迎再次光临----\n");

			mPrinter.setFont(0, 0, 0, 0);
			mPrinter.setPrinter(13, 0);
		
		mPrinter.setPrinter(1, 3);
	}
	// 打印退货小票的表格，isSmall为true时使用窄纸列宽
 	public static void printTable1(PrintTerSaleBackTipDetailEntity entity,
			PrinterInstance mPrinter, boolean isSmall) {

		// init runs before the empty-row check, so it happens even when no table is printed.
		mPrinter.init();
		ArrayList<PrintTerSaleBackTipDetailEntity.PrintTerSaleBackTipRow> rows = entity.getRows();

		// A null or empty row list prints no table, and the caller goes on to the member and
		// footer lines.
		if (rows == null || rows.size() == 0) {
			return;
		}
		Table t = null;
		// Column widths sum to 32 for narrow paper (14+6+6+6) and to 50 for wide paper
		// (18+10+10+12).
		if (isSmall) {
			t = new Table("款号;颜色;尺码;数量", ";", new int[] { 14, 6, 6,
					6 });

		} else {

			t = new Table("款号;颜色;尺码;数量", ";", new int[] { 18, 10, 10,
					12 });
		}
		// Each item takes two table rows: the first matches the header columns, the second matches
		// this price sub-header.
		t.addRow("单价;折扣;售价;小计");
		for (int i = 0; i < rows.size(); i++) {

			String code = rows.get(i).getStyleNumber();
			String color = rows.get(i).getColor();
			String size = rows.get(i).getSize();
			String num = rows.get(i).getNumber();

			String barcode = rows.get(i).getPrice();
			String zhekou=rows.get(i).getMatunit();
			String shouPrice = rows.get(i).getDiscountPrice();
			// The subtotal is discount price times quantity, e.g. 39.9 × 2 = 79.8, and is printed
			// as a raw double without two-decimal formatting.
			double total = Double.parseDouble(shouPrice)
					* Double.parseDouble(num);
			t.addRow(code + ";" + color + ";" + size + ";" + num);
			t.addRow(barcode + ";  " + zhekou + ";" + "  " + shouPrice + ";"
					+ "  " + total);

		}
		mPrinter.printTable(t);
	}

	// 打印销售小票的表格
	public static void printTable2(PrintTerSaleTipDetailEntity entity,ResTerSaleOrderDetailEnitity orderEntity,
			PrinterInstance mPrinter, boolean isSmall) {

		mPrinter.init();
		ArrayList<PrintTerSaleTipDetailEntity.PrintTerSaleTipRow> rows = entity.getRows();

		if (rows == null || rows.size() == 0) {
			return;
		}
		Table t = null;
		if (isSmall) {
			t = new Table("款号;颜色;尺码;数量", ";", new int[] { 14, 6, 6, 6 });

		} else {

			// Wide columns sum to 44 here, narrower than the return table's wide layout.
			t = new Table("款号;颜色;尺码;数量", ";", new int[] { 14, 10, 10, 10 });

		}
		// 打印抬头
		t.addRow("单价;折扣;售价;小计");
		for (int i = 0; i < rows.size(); i++) {

			String code = rows.get(i).getStyleNumber();
			String color = rows.get(i).getColor();
			String size = rows.get(i).getSize();
			String num = rows.get(i).getNumber();
			//保留两位小数点
			String barcode = String.format("%.2f", Double.valueOf(rows.get(i).getPrice()));
			// 折扣
			String combName = String.format("%.2f",Double.valueOf(rows.get(i).getMatunit()));

			// Locale.US keeps a dot as the decimal separator so parseDouble below can read
			// shouPrice back; the other formats use the default locale.
			String shouPrice = String.format(Locale.US, "%.2f",Double.valueOf(rows.get(i)
					.getDiscountPrice()));
			// The subtotal uses the already rounded price, e.g. "12.50" × 3 gives "37.50".
			String total = String.format("%.2f",Double.parseDouble(shouPrice)
					* Double.parseDouble(num));
			
			t.addRow(code + ";" + color + ";" + size + ";" + num);
			t.addRow(barcode + ";" + combName + ";" + shouPrice + ";" + total);

		}
		
		t.addRow("应收;优惠;赠品;实收");
		// The discount starts from getDisMoney; the pay list then adds points redemption and
		// subtracts rounding amounts.
		double yingShouTotalMoney=Double.parseDouble(entity.getOrderDisTotalMoney());
		double youHuiMoney=Double.parseDouble(entity.getDisMoney());
		
		ArrayList<PayinfoList> payList=orderEntity.getPayinfoList();
		
		if (payList != null && payList.size() > 0) {
			for (int i = 0; i < payList.size(); i++) {
				PayinfoList entity2=payList.get(i);
				String payName=entity2.getPayTypeName();
				String payMoney=entity2.getPayMoney();
				if ("积分兑换".equals(payName)) {
					youHuiMoney=youHuiMoney+Double.parseDouble(payMoney);
				}else if ("四舍五入".equals(payName)) {
					youHuiMoney=youHuiMoney-Double.parseDouble(payMoney);
				}
			}
		}
 
		// Actual received is receivable minus the adjusted discount, e.g. 100 − (10 + 5 − 0.3) =
		// 85.30, while the discount column shows the unadjusted getDisMoney value.
		t.addRow(String.format("%.2f", yingShouTotalMoney) +";" + String.format("%.2f",Double.parseDouble(entity.getDisMoney())) + ";" + String.format("%.2f", Double.parseDouble(entity.getGiveMoney()))+";"+String.format("%.2f", yingShouTotalMoney-youHuiMoney));

		mPrinter.printTable(t);
	}

	public static void printNote(PrintTerSaleTipDetailEntity entity,ResTerSaleOrderDetailEnitity orderEntity,
			PrinterInstance mPrinter, boolean isSmall) {

		// 初始化打印机
		mPrinter.init();

		// 设置字体
		mPrinter.setFont(0, 0, 0, 0);
		mPrinter.setPrinter(1, 1);

		StringBuffer temp = new StringBuffer();

		mPrinter.setPrinter(13, 1);
		mPrinter.setCharacterMultiple(0, 0);
		mPrinter.printText(entity.getCompanyName()+"\n");

		mPrinter.setPrinter(13, 1);
		mPrinter.setCharacterMultiple(0, 0);
		mPrinter.printText("----------欢迎光临----------\n");

		mPrinter.setPrinter(1, 1);

		mPrinter.setPrinter(13, 0);
		mPrinter.printText(temp.append(
				"收银员：" + entity.getSaleMmeber() + "\n")
				.append("销售日期：" + entity.getOrderTime() + "\n")
				.append("销售单号：" + entity.getOrderCode() + "\n")
				.append("销售电话：" + entity.getCompanyMobi() + "\n")
				.append("地址："+(StringUtil.isEmpty(entity.getCompanyAddress())?"":entity.getCompanyAddress())+"\n")
				.toString());

		mPrinter.setPrinter(13, 1);
		mPrinter.printText("-----------------------------\n");

		// 打印表格
		printTable2(entity,orderEntity, mPrinter, isSmall);
		
		temp.setLength(0);
		// The change line is always printed; only three named payment types follow, and other
		// payment types are not listed.
		temp.append("找零：" + entity.getOrderChange() + "\n");
		
		ArrayList<PayinfoList> payList=orderEntity.getPayinfoList();
		if (payList != null && payList.size() > 0) {
			for (int i = 0; i < payList.size(); i++) {
				PayinfoList entity2=payList.get(i);
				String payName=entity2.getPayTypeName();
				String payMoney=entity2.getPayMoney();
				if ("积分兑换".equals(payName)) {
					temp.append("积分兑换："+payMoney+"\n");
				}else if ("四舍五入".equals(payName)) {
					temp.append("四舍五入："+payMoney+"\n");
				}else if ("整单减免".equals(payName)) {
					temp.append("整单减免："+payMoney+"\n");
				}
			}
		}
		
	
		mPrinter.printText(temp.toString());

		// A separate buffer holds member lines; it stays empty when the entity has no member.
		StringBuffer temp2 = new StringBuffer();
		PrintTerSaleTipDetailEntity.PrintTerSaleTipMember members=entity.getMembers();
		if (members!=null) {
			temp2.append("会员卡号:"+(StringUtil.isEmpty(members.getVipCardNum())?"":members.getVipCardNum())+"\n");
			temp2.append("本次积分:"+members.getMinMemberIntegral()+"\n");
			temp2.append("可用积分:"+members.getMemberIntegral()+"\n");
		}
		mPrinter.setPrinter(13, 0);
		mPrinter.printText(temp2.toString());
		
		mPrinter.setPrinter(13, 0);
		// The company footer is printed with a remark label rather than on its own as in the
		// return receipt.
		mPrinter.printText("备注："+entity.getCompanyFoot() + "\n");
		

		mPrinter.setPrinter(13, 1);
		mPrinter.printText("\n-----------------------------\n");
				
				
		mPrinter.setPrinter(13, 1);
		mPrinter.setCharacterMultiple(0, 0);
		mPrinter.printText("----谢谢惠顾，欢迎再次光临----\n");

		mPrinter.setFont(0, 0, 0, 0);
		mPrinter.setPrinter(13, 0);
		
		// Both note methods end with this same call after restoring the font and setPrinter(13,
		// 0).
		mPrinter.setPrinter(1, 3);
	}
	
}
