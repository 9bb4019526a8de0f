/*
 * Describes one image placement: source path, file name, image type, size, x/y position, spacing,
 * an absolute flag and an integer position. It is built from values, refilled through setBild, or
 * parsed from the semicolon record that toString writes. The empty constructor leaves every field
 * at its Java default.
 */
package gk.gk.mv5p.item;

import gk.gk.mv5p.fpdf.ImageType;

import java.io.File;

public class BildItem {
	public	String		pfad,dateiName;
	public	ImageType	type;
	public	float		breite,hoehe,xPosition,yPosition,abstand;
	public	boolean		absolut;
	public	int			position;
	
	public BildItem () {
	}
	
	public BildItem (String pfad,float breite,float hoehe,float xPosition,
						float yPosition,float abstand,boolean absolut,int position) {
		File	file = new File (pfad);
		
		this.pfad = pfad;
		this.dateiName = file.getName();
		// Only a ".png" or ".PNG" ending counts as PNG; every other name, including ".Png",
		// becomes JPEG.
		if(dateiName.endsWith(".png") || dateiName.endsWith(".PNG")){
	           type = ImageType.PNG;
	    }
	    else  {
	           type = ImageType.JPEG;
	    }
		this.breite = breite;
		this.hoehe = hoehe;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.abstand = abstand;
		this.absolut = absolut;
		this.position = position;
	}

	/**
	 * Expects ten semicolon-separated fields in toString order; type is PNG only for the exact
	 * text "PNG". A missing field throws ArrayIndexOutOfBoundsException, and a bad number throws
	 * NumberFormatException.
	 */
	public BildItem (String wert) {
		String[] tmp = wert.trim().split(";");
		this.pfad = tmp[0].trim();
		this.dateiName = tmp[1].trim();
		if (tmp[2].trim().equals("PNG"))
			type = ImageType.PNG;
		else
			type = ImageType.JPEG;
		this.breite = Float.parseFloat(tmp[3].trim());
		this.hoehe = Float.parseFloat(tmp[4].trim());
		this.xPosition = Float.parseFloat(tmp[5].trim());
		this.yPosition = Float.parseFloat(tmp[6].trim());
		this.abstand = Float.parseFloat(tmp[7].trim());
		this.absolut = Boolean.parseBoolean(tmp[8].trim());
		this.position = Integer.parseInt(tmp[9].trim());
	}
	
	/**
	 * Repeats the constructor logic so an existing object can be refilled in place.
	 */
	public void setBild (String pfad,float breite,float hoehe,float xPosition,
							float yPosition,float abstand,boolean absolut,int position) {
		File	file = new File (pfad);
		
		this.pfad = pfad;
		this.dateiName = file.getName();
		if(dateiName.endsWith(".png") || dateiName.endsWith(".PNG")){
	           type = ImageType.PNG;
	    }
	    else  {
	           type = ImageType.JPEG;
	    }
		this.breite = breite;
		this.hoehe = hoehe;
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.abstand = abstand;
		this.absolut = absolut;
		this.position = position;
	}
	
	@Override
	public String toString() {
		// The closing ";|" lets images be concatenated and split on "|"; split(";") drops the
		// trailing empty field, so parsing still finds position at index 9.
		return pfad+";" + dateiName + ";" + type + ";" + breite + ";" + hoehe + ";" + xPosition + ";" +
					yPosition + ";" + abstand + ";" + absolut + ";" + position+ ";|";
	}
}
