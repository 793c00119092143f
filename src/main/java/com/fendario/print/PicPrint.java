/*
 * Loads image files into bitmaps, scales them, and prints a bitmap by converting it to 24-dot
 * column bands of printer commands sent through SmartPrint. Every command that pic2print sends is
 * also written to pdfdata.txt in external storage. When getDevice() returns 1 the commands go
 * through Send_BT and the job ends with BT_done; otherwise they go through Print_Send.
 */
package com.fendario.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PicPrint {
	/**
	 * Last image decoded by getPicture; pic2print works on its own parameter, not on this field.
	 */
	private Bitmap bm = null;
	private Matrix matrix = new Matrix();

	public PicPrint() {
	}

	// 获取图片
	public Bitmap getPicture(String path) {
		// A null path returns null. BitmapFactory.decodeFile also returns null when the file
		// cannot be decoded.
		if (path != null) {
			bm = BitmapFactory.decodeFile(path);
			return bm;
		}
		return null;
	}

	// 缩放
	public Bitmap picZoom(Bitmap bitmap, float s) {
		// A new matrix each call keeps scales from adding up. An 800×600 bitmap at s = 0.5 becomes
		// 400×300.
		matrix = new Matrix();
		matrix.postScale(s, s);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	// 图片转打印机指令！
	public void pic2print(SmartPrint smartPrint, Bitmap bm, double line,
			double lineSpaceing) {
		int i, j;

		System.out.println("@@@@@@@@@@@@@@start"+System.currentTimeMillis()/100);
		// 发送的指令同时写入外部存储的 pdfdata.txt
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/pdfdata.txt");
		// The old file is deleted so each job starts empty. If the stream cannot be opened, bos
		// stays null, the file writes are skipped, and printing goes on.
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		OutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 初始换行+行距
		byte[] lf = { 0x1b, 0x4a, 0x12 };
		// The feed count is truncated: lineSpaceing 1.5 sends 15 feeds, and 0.05 sends none.
		for (i = 0; i < (int) (10 * lineSpaceing); i++){
			if (smartPrint.getDevice() == 1) {
				// 开启打印机，换纸
				smartPrint.Send_BT(lf);
			}else{
				smartPrint.Print_Send(lf);
			}
			
			
			try {
				if (bos != null) {
					bos.write(lf);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int PaperWidth = bm.getWidth();
		int PaperLength = bm.getHeight();
		// Height is rounded up to a whole band, so 100 becomes 120. The padding rows stay 0 in
		// data and print no dots.
		if((PaperLength % 24) != 0){
			PaperLength = (PaperLength / 24 + 1) * 24;
		}
		int pixRed = 0;
		int pixGreen = 0;
		int pixBlue = 0;
		int uGray = 0;
		
		int[] data = new int[PaperWidth*PaperLength];
		
		
		// 按灰度阈值把图片转换为黑白点
		int pi = 0;
		// Only the real rows are read. The threshold here is 0xaf, so slightly lighter pixels
		// still print than in PdfPrint.
		for(int py = 0 ; py < bm.getHeight() ; py++){
			for(int px = 0 ; px < PaperWidth ; px++){	
				int uGray1 = bm.getPixel(px, py);
				pixRed     = (uGray1&0xff0000)>>16;
	            pixGreen = (uGray1&0xff00)>>8;
	            pixBlue     =  (uGray1&0xff);
	            uGray  = (int)( pixRed * 0.3 + pixGreen * 0.59 + pixBlue * 0.11 );
	            if(uGray < 0xaf){
	            	data[pi] = 1;
	            }else{
	            	data[pi] = 0;
	            }
				pi++;
			}
		}
		
		
		// Same column-major packing as PdfPrint.pdfData: PaperLength/8 bytes per column, with the
		// top pixel in the high bit.
		byte[] bptData = new byte[data.length/8];
		
		int cc = 0;
	    int bit2Ble[] = new int[PaperLength]; 
	    for(int Width = 0 ; Width < PaperWidth ; Width++){
	        for(int Length = 0 ; Length < PaperLength ; Length++){
	        	bit2Ble[Length] = data[Width+Length*PaperWidth];
	        }
	        for(i=0; i < (PaperLength / 8);i++){       
	            int ii = i * 8;                 
	            for (j = 0; j < 8; j++) {
	                bptData[cc] |= ((byte)((bit2Ble[j+ii] << (7 - j))));
	            }
	            cc++;
	        }		      
	    }

		
		// 位图打印指令，每列3个字节
	    byte zp[] = new byte[PaperWidth*3+5];
		// One band covers the whole width: a 5-byte header, then 3 bytes per column, with the
		// column count as low and high bytes.
		zp[0] = 0x1b;
		zp[1] = 0x2a;
		zp[2] = 0x27;
		zp[3] = (byte)(PaperWidth%256/1);
		zp[4] = (byte)(PaperWidth/256/1);
		byte nextLine[] ={0x1b, 0x24, 0, 0};
		byte[] next = { 0x1b, 0x4a, 0x18 };
		// 取出数据转为点阵，发送打印
		for (int y1 = 0, ii = 0; y1 < PaperLength/8; y1+=3,ii++) {
			for (int y = 0, iii = 5; y < PaperWidth; y++) {
				for (int k = 0; k < 3; k++, iii++) {
					zp[iii] = bptData[k + ii*3 + y * (PaperLength/8)];
				}
			}
			
			// line*60 is split into low and high bytes: 1.5 gives 90 as (90, 0), and 10 gives 600
			// as (88, 2).
			nextLine[2] = (byte) (line * 60%256);
			nextLine[3] = (byte) (line * 60/256);
			if (smartPrint.getDevice() == 1) {
				smartPrint.Send_BT(nextLine);
				smartPrint.Send_BT(zp);
			}else{
				smartPrint.Print_Send(nextLine);
				smartPrint.Print_Send(zp);
			}

			// On device 0, a 50 ms pause follows each band when zp exceeds 3072 bytes, which means
			// widths of 1023 columns or more.
			if(smartPrint.getDevice() == 0){	
				if(zp.length > 3072)
				{
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
				
				
			}
			
			next[2] = 24;
			
			if (smartPrint.getDevice() == 1) {
				smartPrint.Send_BT(next);
			}else{
				smartPrint.Print_Send(next);
			}

			// The same three commands sent for each band are written to the file in the same
			// order.
			try {
				if (bos != null) {
					bos.write(nextLine);
					bos.write(zp);
					bos.write(next);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (smartPrint.getDevice() == 1) {
			smartPrint.BT_done();
		}
		
		
		try {
			if(bos != null){
				bos.close();
			}			
			if(fos != null){
				fos.close();	
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("@@@@@@@@@@@@@@end"+System.currentTimeMillis()/100);
	}

}
