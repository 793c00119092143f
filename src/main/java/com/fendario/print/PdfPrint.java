/*
 * Renders PDF pages into bitmaps sized for a 1480×2093 page and turns a bitmap into printer
 * commands sent through SmartPrint. The constructor opens the file and renders page 0. getPage,
 * setPaperSize and pdfZoom all re-render into the shared pdfbmp field, and vuPage keeps the last
 * page fetched, so later size or zoom calls redraw that page. Wide pages, or calls passing
 * ishorizontal, are rendered wide and then rotated a quarter turn. pdf2print packs the bitmap with
 * pdfData into 24-dot vertical bands and sends each band as four column segments.
 */
package com.fendario.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.codec.CodecPage;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PdfPrint {
	/**
	 * Decode service opened once in the constructor and used for every page fetch and the page
	 * count.
	 */
	private DecodeServiceBase pdf;
	/**
	 * Last page fetched; setPaperSize and pdfZoom redraw this page rather than taking a page
	 * number.
	 */
	private CodecPage vuPage;
	/**
	 * Result of the most recent render, replaced by every render call.
	 */
	private Bitmap pdfbmp;
	private Matrix matrix = new Matrix();
	/**
	 * Default render size: 2093/1480 ≈ 1.414, the long-to-short ratio of the page. setPaperSize
	 * overwrites both values, and pdfZoom scales from them.
	 */
	private double screen_width = 1480;
	private double screen_height = 2093; 
	/**
	 * Set to (0,0)-(1,1) in the constructor and passed as the page region on every render, so the
	 * whole page is drawn.
	 */
	private RectF rf = new RectF();	

	public PdfPrint(String pdfPath) {
		// A4纸
		rf.right = 1f;
		rf.bottom = 1f;
		pdf = new DecodeServiceBase(new PdfContext());
		pdf.open(Uri.fromFile(new File(pdfPath)));
		vuPage = pdf.getPage(0);
		
		// A page wider than tall is rendered 2093 wide by 1480 high, and setHorizontal then turns
		// it into 1480×2093.
		if(vuPage.getWidth() > vuPage.getHeight()){
			// 将要处理的pdf转换为位图图片
			pdfbmp = vuPage.renderBitmap((int) screen_height, (int) screen_width, rf);
			setHorizontal();
		}else{
			pdfbmp = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		}
		
	}

	// 如果PDF是横版，逆时针旋转
	private void setHorizontal(){
		// The shared matrix is reset before the -90° rotation is set. createBitmap applies it to
		// the full bitmap, so width and height swap, and the rotated copy replaces pdfbmp.
		matrix.reset();
		matrix.setRotate(-90);			
		float bitmapWidth = pdfbmp.getWidth();
		float bitmapHeight = pdfbmp.getHeight();
		pdfbmp = Bitmap.createBitmap(pdfbmp, 0, 0, (int)bitmapWidth, (int)bitmapHeight, matrix, true);
	}

	
	
	// 获取PDF位图
	public Bitmap getBitmap() {
		// Returns whatever the last render produced, including the result of setPaperSize, which
		// returns nothing itself.
		return pdfbmp;
	}

	// 获取PDF页数
	public int getTotalNum() {
		return pdf.getPageCount();
	}
	
	// 根据PDF页码获取PDF位图
	public Bitmap getPage(int pageNum) {
		// Updates vuPage, so later setPaperSize and pdfZoom calls redraw this page. Orientation
		// comes from the page's own width and height.
		vuPage = pdf.getPage(pageNum);
		if(vuPage.getWidth() > vuPage.getHeight()){
			// 将要处理的pdf转换为位图图片
			pdfbmp = vuPage.renderBitmap((int) screen_height, (int) screen_width, rf);
			setHorizontal();
		}else{
			pdfbmp = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		}						
		return pdfbmp;
	}
	
	public Bitmap getPage(int pageNum, boolean ishorizontal) {
		// Works like getPage(int), except the caller picks the orientation instead of the page's
		// proportions.
		vuPage = pdf.getPage(pageNum);
		if(ishorizontal){
			//pdf 横版
			pdfbmp = vuPage.renderBitmap((int) screen_height, (int) screen_width, rf);
			setHorizontal();
		}else{
			//pdf 竖版
			pdfbmp = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		}						
		return pdfbmp;
	}
	

	public void setPaperSize(double size) {
		// Both sides scale from the long side, where 297 gives the default 2093. For example, size
		// 210 gives a height of 1479.9 and a width of 1046.5, rendered as 1479 and 1046 after
		// truncation.
		screen_height = (size * 2093 / 297);
		screen_width = (screen_height * 1480 / 2093);
		// Re-renders the current page at the new size without returning it; read the result with
		// getBitmap.
		if(vuPage.getWidth() > vuPage.getHeight()){
			// 将要处理的pdf转换为位图图片
			pdfbmp = vuPage.renderBitmap((int) screen_height, (int) screen_width, rf);
			setHorizontal();
		}else{
			pdfbmp = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		}
	}

	public void setPaperSize(double size, boolean ishorizontal) {
		// Same sizing as setPaperSize(double), with the orientation chosen by the caller.
		screen_height = (size * 2093 / 297);
		screen_width = (screen_height * 1480 / 2093);	
		if(ishorizontal){
			//pdf 横版
			pdfbmp = vuPage.renderBitmap((int) screen_height, (int) screen_width, rf);
			setHorizontal();
		}else{
			//pdf 竖版
			pdfbmp = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
		}		
	}

	public Bitmap pdfZoom(double scale_width, double scale_height) {
		// Scales from the stored paper size without saving the zoomed size, so repeated calls do
		// not compound. Scale 0.5 on the default gives 740 by 1046.5, rendered as 740×1046.
		double width = screen_width;
		double height = screen_height;
		double zoomWidth = (width * scale_width);
		double zoomHeight = (height * scale_height);
		// In the landscape branch the zoomed sizes are swapped before rendering, and the bitmap is
		// rotated back afterwards.
		if(vuPage.getWidth() > vuPage.getHeight()){
			// 将要处理的pdf转换为位图图片
			pdfbmp = vuPage.renderBitmap((int) zoomHeight, (int) zoomWidth, rf);
			setHorizontal();
		}else{
			pdfbmp = vuPage.renderBitmap((int) zoomWidth, (int) zoomHeight, rf);
		}
		return pdfbmp;
	}
	
	/**
	 * Same as pdfZoom(double, double), with the orientation chosen by the caller.
	 */
	public Bitmap pdfZoom(double scale_width, double scale_height, boolean ishorizontal) {
		double width = screen_width;
		double height = screen_height;
		double zoomWidth = (width * scale_width);
		double zoomHeight = (height * scale_height);
		if(ishorizontal){
			//pdf 横版
			pdfbmp = vuPage.renderBitmap((int) zoomHeight, (int) zoomWidth, rf);
			setHorizontal();
		}else{
			//pdf 竖版
			pdfbmp = vuPage.renderBitmap((int) zoomWidth, (int) zoomHeight, rf);
		}
		return pdfbmp;
	}	

	/**
	 * Uses one scale for both sides, so the page proportions are kept.
	 */
	public Bitmap pdfZoom(double scale_all) {
		double width = screen_width;
		double height = screen_height;
		double zoomWidth = (width * scale_all);
		double zoomHeight = (height * scale_all);
		if(vuPage.getWidth() > vuPage.getHeight()){
			// 将要处理的pdf转换为位图图片
			pdfbmp = vuPage.renderBitmap((int) zoomHeight, (int) zoomWidth, rf);
			setHorizontal();
		}else{
			pdfbmp = vuPage.renderBitmap((int) zoomWidth, (int) zoomHeight, rf);
		}
		return pdfbmp;
	}
	
	public Bitmap pdfZoom(double scale_all, boolean ishorizontal) {
		double width = screen_width;
		double height = screen_height;
		double zoomWidth = (width * scale_all);
		double zoomHeight = (height * scale_all);
		if(ishorizontal){
			//pdf 横版
			pdfbmp = vuPage.renderBitmap((int) zoomHeight, (int) zoomWidth, rf);
			setHorizontal();
		}else{
			//pdf 竖版
			pdfbmp = vuPage.renderBitmap((int) zoomWidth, (int) zoomHeight, rf);
		}
		return pdfbmp;
	}	

	private int iterationGetThreshold(int[] data) {
		int ret = 0;
		int[] pixels = data;
		int minValue = pixels[0];
		int maxValue = pixels[0];
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] > 255) {
				pixels[i] = 255;
			}
			if (pixels[i] < 0) {
				pixels[i] = 0;
			}
			if (minValue > pixels[i])
				minValue = pixels[i];
			if (maxValue < pixels[i])
				maxValue = pixels[i];
		}
		System.out.println(minValue + "&&&&&&" + maxValue);
		int Threshold = (minValue + maxValue) / 2;
		int num = 0;

		double[] histo = getHisto(data);

		while (Threshold != num) {
			double sum1 = 0, sum2 = 0;
			double low_dot = 0, hi_dot = 0;
			for (int i = minValue; i < Threshold; i++) {
				sum1 += histo[i] * i;
				low_dot += histo[i];
			}
			int CMV1 = (int) (sum1 / low_dot);
			for (int i = Threshold; i < maxValue; i++) {
				sum2 += histo[i] * i;
				hi_dot += histo[i];
			}
			int CMV2 = (int) (sum2 / hi_dot);
			num = Threshold;
			Threshold = (CMV1 + CMV2) / 2;
			ret = Threshold;
		}
		return ret;
	}

	private double[] getHisto(int[] data) {
		double[] histo = new double[256];
		int[] pixels = data;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] > 255) {
				pixels[i] = 255;
			}
			if (pixels[i] < 0) {
				pixels[i] = 0;
			}
			histo[pixels[i]] += 1;
		}
		for (int i = 0; i < 255; i++) {
			histo[i] = histo[i] / (pixels.length);
		}
		return histo;
	}
	
	/**
	 * Converts the bitmap to 1-bit dots packed column by column. For each column x, PaperLength/8
	 * bytes run from top to bottom, and the top pixel of each byte sits in its highest bit.
	 */
	private byte[] pdfData(Bitmap bpm) {		
		int PaperWidth = bpm.getWidth();
		int PaperLength = bpm.getHeight();
		// Height is cut down to a whole number of 24-row bands. For example, 2093 becomes 2088 and
		// the bottom 5 rows are dropped.
		if((PaperLength % 24) != 0){
			PaperLength = (PaperLength / 24) * 24;
		}		
		int i, ii, Width, Length;
		// Bytes per column, for example 2088/8 = 261.
		int bptByte = PaperLength/ 8;
		byte[] bptData = new byte[PaperWidth * PaperLength / 8];
		int[] reprint = new int[PaperWidth * PaperLength];		
		// Only the first PaperLength rows are read, so any rows dropped above are never used.
		bpm.getPixels(reprint, 0, PaperWidth, 0, 0, PaperWidth, PaperLength);
		int[] p = new int[PaperWidth];
		int[][] data = new int[PaperLength][PaperWidth];
		
		int pi = 0;
		// The row-major pixels are copied into a 2D array so the loop below can walk down each
		// column.
		for (int py1 = 0; py1 < PaperLength; py1++) {
			for (int px1 = 0; px1 < PaperWidth; px1++) {
				p[px1] = reprint[pi];
				data[py1][px1] = p[px1];
				pi++;
			}
		}	
		
		int bit2Ble[] = new int[bptByte * 8];	
		
		int cc = 0, uGray = 0 ,pixRed ,pixGreen ,pixBlue;	     
	    for(Width = 0 ; Width < PaperWidth ; Width++){
	        for(Length = 0 ; Length < PaperLength ; Length++){
	        	uGray = data[Length][Width];
	            pixRed     = (uGray&0xff0000)>>16;
	            pixGreen = (uGray&0xff00)>>8;
	            pixBlue     =  (uGray&0xff);
	            // Weighted gray in the range 0..255. Pixels darker than 0xaa become dots: pure red
	            // (255,0,0) gives 76, a dot, while white gives 255, no dot.
	            uGray  = ( pixRed * 30 + pixGreen * 59 + pixBlue * 11 ) / 100;	            
	            if(uGray < 0xaa){
	            	bit2Ble[Length]=1;
	            }else{
	            	bit2Ble[Length]=0;
	            }
	        }    
	        for(i=0; i < bptByte ;i++){       
	            ii = i * 8;                 //ii用于表示图像位置
	            for (int j = 0; j < 8; j++) {
	                // The OR relies on the new array starting at zero; each cc position is filled
	                // exactly once.
	                bptData[cc] |= ((byte)((bit2Ble[j+ii] << (7 - j))));//满8位输出一次，1 2 4 8 ... 128 按位输入
	            }
	                cc++;//bptData的写入位置，bptData长度为 m*h/8
	        }
	    }
	    
		return bptData;
	}

	// bitmap图片转打印机指令！
	public void pdf2print(SmartPrint smartPrint, Bitmap bm, float density,
			float line) {
		// This height rule matches pdfData, which also cuts the height to a multiple of 24, so the
		// band offsets below line up with the packed layout.
		int PaperWidth = bm.getWidth();
		int PaperLength = bm.getHeight();
		if((PaperLength % 24) != 0){
			PaperLength = (PaperLength / 24) * 24;
		}			
		// Splits the width into four column segments. For 1480 the boundaries are 370, 740 and
		// 1110, giving 370 columns each. For 1481 the last segment gets 371.
		int PaperWidth4zoom = PaperWidth/2;
		int PaperWidth4zoom2 = PaperWidth/4;
		int PaperWidth4zoom2Channel = (PaperWidth/4)*3;
		int PaperWidth4zoom2Width2 = (PaperWidth-PaperWidth4zoom)/2+PaperWidth4zoom;
		        
        // The float count is compared with an int counter, so the loop runs ceil(density) times:
        // 2.5 sends the command 3 times, and 0 sends nothing.
        for (int i = 0; i < density; i++) {//走纸过程
        	byte[] cmd = { 0x1b, 0x4a, 0x12 };
        	smartPrint.Print_Send(cmd);
        }
        
        System.out.println("%%%%%%%%%%%%%%%%开始"+System.currentTimeMillis()/100);
        byte[] bptData =pdfData(bm);
        System.out.println("%%%%%%%%%%%%%%%%结束"+System.currentTimeMillis()/100);
		 
		// Each segment buffer has a 5-byte header followed by 3 bytes (24 dots) per column. The
		// buffers are reused for every band, and all data bytes are overwritten each time.
		byte Ldata1[] = new byte[PaperWidth4zoom2Channel+5];  
		byte Ldata2[] = new byte[(PaperWidth4zoom-PaperWidth4zoom2)*3+5];  
		byte Ldata3[] = new byte[(PaperWidth4zoom2Width2-PaperWidth4zoom)*3+5];  
		byte Ldata4[] = new byte[(PaperWidth-PaperWidth4zoom2Width2)*3+5];  
		
		Ldata1[0] = 0x1b;
		Ldata1[1] = 0x2a;
		Ldata1[2] = 39;		
		// Column count as a low byte and a high byte; for example 370 gives 114 and 1.
		Ldata1[3] = (byte)(PaperWidth4zoom2%256);
		Ldata1[4] = (byte)(PaperWidth4zoom2/256);
		
		Ldata2[0] = 0x1b;
		Ldata2[1] = 0x2a;
		Ldata2[2] = 39;		
		Ldata2[3] = (byte)((PaperWidth4zoom-PaperWidth4zoom2)%256);
		Ldata2[4] = (byte)((PaperWidth4zoom-PaperWidth4zoom2)/256);
		
		Ldata3[0] = 0x1b;
		Ldata3[1] = 0x2a;
		Ldata3[2] = 39;		
		Ldata3[3] = (byte)((PaperWidth4zoom2Width2-PaperWidth4zoom)%256);
		Ldata3[4] = (byte)((PaperWidth4zoom2Width2-PaperWidth4zoom)/256);
		
		Ldata4[0] = 0x1b;
		Ldata4[1] = 0x2a;
		Ldata4[2] = 39;		
		Ldata4[3] = (byte)((PaperWidth-PaperWidth4zoom2Width2)%256);
		Ldata4[4] = (byte)((PaperWidth-PaperWidth4zoom2Width2)/256);
		
		byte nextLine[] ={0x0d, 0x1b, 0x24, (byte) (line * 6), 0};
		// Sent instead of a blank segment's data, with that segment's column count copied into its
		// last two bytes.
		byte[] h = { 0x1b, 0x5c, 0, 0 };
		byte[] next = { 0x1b, 0x4a, 0x18 };
		
		System.out.println("@@@@@@@@@@@@@@开始"+System.currentTimeMillis()/100);
		// i counts byte rows per column in steps of 3 (one 24-dot band), and ii is the band index;
		// 261 byte rows give 87 bands.
		for (int i = 0, ii = 0; i < PaperLength/8; i+=3,ii++) {   
			smartPrint.Print_Send(nextLine);
			
			for (int y = 0, iii = 5; y < (PaperWidth4zoom2); y++,iii++) {
				// The three bytes of column y for band ii sit at y*(PaperLength/8) + ii*3 and the
				// two bytes after it.
				Ldata1[iii]=bptData[0+ii*3 + y * (PaperLength/8)]; //发送某行位置数据
				Ldata1[iii+1]=bptData[1+ii*3 + y * (PaperLength/8)]; 
				Ldata1[iii+2]=bptData[2+ii*3 + y * (PaperLength/8)]; 
				// The extra 2 plus the loop's ++ move iii forward 3 bytes per column.
				iii = iii+2;
			}
			
			for (int y = PaperWidth4zoom2, iii = 5; y < (PaperWidth4zoom); y++,iii++) {
				Ldata2[iii]=bptData[0+ii*3 + y * (PaperLength/8)]; //发送某行位置数据
				Ldata2[iii+1]=bptData[1+ii*3 + y * (PaperLength/8)]; 
				Ldata2[iii+2]=bptData[2+ii*3 + y * (PaperLength/8)]; 
				iii = iii+2;
			}
			
			for (int y = PaperWidth4zoom, iii = 5; y < (PaperWidth4zoom2Width2); y++,iii++) {
				Ldata3[iii]=bptData[0+ii*3 + y * (PaperLength/8)]; //发送某行位置数据
				Ldata3[iii+1]=bptData[1+ii*3 + y * (PaperLength/8)]; 
				Ldata3[iii+2]=bptData[2+ii*3 + y * (PaperLength/8)]; 
				iii = iii+2;
			}
			
			for (int y = PaperWidth4zoom2Width2, iii = 5; y < (PaperWidth); y++,iii++) {
				Ldata4[iii]=bptData[0+ii*3 + y * (PaperLength/8)]; //发送某行位置数据
				Ldata4[iii+1]=bptData[1+ii*3 + y * (PaperLength/8)]; 
				Ldata4[iii+2]=bptData[2+ii*3 + y * (PaperLength/8)]; 
				iii = iii+2;
			}
			
			// Each flag records whether its segment has any dot in this band.
			boolean judge1 = false;
			boolean judge2 = false;
			boolean judge3 = false;
			boolean judge4 = false;
			for (int ti = 0, tj = 5; ti < PaperWidth4zoom2Channel; ti++,tj++) {
				if (Ldata1[tj] != 0) {
					judge1 = true;
					break;
				}
			}
			
			for (int ti = 0, tj = 5; ti < (PaperWidth4zoom-PaperWidth4zoom2)*3; ti++,tj++) {
				if (Ldata2[tj] != 0) {
					judge2 = true;
					break;
				}
			}
			
			for (int ti = 0, tj = 5; ti < (PaperWidth4zoom2Width2-PaperWidth4zoom)*3; ti++,tj++) {
				if (Ldata3[tj] != 0) {
					judge3 = true;
					break;
				}
			}
			
			for (int ti = 0, tj = 5; ti < (PaperWidth-PaperWidth4zoom2Width2)*3; ti++,tj++) {
				if (Ldata4[tj] != 0) {
					judge4 = true;
					break;
				}
			}
			
			// A band with no dots at all sends no segment commands, only the feed below. Otherwise
			// the four segments go out left to right, each as data or as h.
			if((judge1 == true) || (judge2 == true) || (judge3 == true) || (judge4 == true)) {
				if (judge1 == false) {
					h[2] = Ldata1[3];
					h[3] = Ldata1[4];
					smartPrint.Print_Send(h);
				} else {
					smartPrint.Print_Send(Ldata1);
				}
				
				if (judge2 == false) {
					h[2] = Ldata2[3];
					h[3] = Ldata2[4];
					smartPrint.Print_Send(h);
				} else {
					smartPrint.Print_Send(Ldata2);
				}
				
				if (judge3 == false) {
					h[2] = Ldata3[3];
					h[3] = Ldata3[4];
					smartPrint.Print_Send(h);
				} else {
					smartPrint.Print_Send(Ldata3);
				}
				
				if (judge4 == false) {
					h[2] = Ldata4[3];
					h[3] = Ldata4[4];
					smartPrint.Print_Send(h);
				} else {
					smartPrint.Print_Send(Ldata4);
				}	
			}			
			// The feed is sent after every band, blank or not.
			smartPrint.Print_Send(next);
		}
		System.out.println("@@@@@@@@@@@@@@结束"+System.currentTimeMillis()/100);		
		
		// A final carriage return ends the job. When getDevice() returns 1, BT_done is also
		// called.
		byte[] lastlf = { 0x0d };
		smartPrint.Print_Send(lastlf);
		
		if (smartPrint.getDevice() == 1) {
			smartPrint.BT_done();
		}		
	}

}
