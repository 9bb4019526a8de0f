package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.fpdf.Alignment;
import gk.gk.mv5p.fpdf.Borders;
import gk.gk.mv5p.fpdf.Coordinate;
import gk.gk.mv5p.fpdf.FPDF;
import gk.gk.mv5p.fpdf.FontStyle;
import gk.gk.mv5p.fpdf.ImageType;
import gk.gk.mv5p.fpdf.Position;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ParserDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private String path;
	
	/**
	 * These are static and overwritten by every new dialog. schleifeParser reads them when it
	 * resolves variables.
	 */
	private static EintragItem selbst;
	private static EintragItem ogv;
	
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;

	public ParserDialog(final boolean drucken,
						final List<EintragItem> listeAbsender,
						final int absender,
						final List<EintragItem> listeEmpfaenger,
						final boolean logo,
						final boolean briefkopf,
						final boolean adresseUeberEmpfaenger,
						final boolean faltmarkierung,
						final boolean ortDatum,
						final boolean duplex,
						final int fusszeile,
						final String fusszeilenText,
						final ArrayList<ParserItem> listeToken,
						final ArrayList<BildItem> listeBilder) {
		super(MV5p.parent, "", true);
		
		selbst = Abfrage.getMitgliederID(MV5p.getSelfID());
		ogv    = Abfrage.getMitgliederID(MV5p.getOGVID());

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(378,137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 372, 131);
		
		JLabel jLabel = new JLabel(MV5p.K.ICON_WARTEN);
		jLabel.setBounds(5, 5, 121, 121);
		jPanel.add(jLabel);
		
		jLabel = new JLabel("Erstelle die Serienbriefe");
		jLabel.setFont(Konstanten.FONT_TITEL);
		jLabel.setBounds(136, 5, 230, 20);
		jPanel.add(jLabel);
		
		jLabelWas = new JLabel();
		jLabelWas.setBounds(136, 40, 230, 20);
		jPanel.add(jLabelWas);

		jLabelWer = new JLabel();
		jLabelWer.setBounds(136, 72, 230, 20);
		jPanel.add(jLabelWer);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		jPanel.add(jProgressBar);
		
		// Runs off the event thread so the modal dialog can show progress. It hides and disposes
		// the dialog when done.
		Runnable runnable = () -> {
			float y = 20;
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		    String datum = dateFormat.format(new Date());

			FPDF fpdf;
			if(fusszeile == 0) {
				fpdf = new FPDF() {
					@Override
					public void Header() {}
					@Override
					public void Footer() {}
				};
			}else{
				fpdf = new FPDF() {
					@Override
					public void Header() {}
					@Override
					public void Footer() {
						setLeftMargin(20.f);
						// The footer starts 20 mm above the page bottom. The grey line at 278
						// spans the text width from 20 to 190 mm.
						setY(-20.f);

						setDrawColor(192, 192, 192);
						setTextColor(192, 192, 192);
						Line(new Coordinate(20.f, 278.f), new Coordinate(190.f, 278.f));
						try {
							setFont("Arial", null, 12);
							switch (fusszeile) {
							case 1:
								// Seitenzahl zentriert
								String text = "Seite: " + pageNo();
								Cell(170.f, 10, text, Alignment.CENTER);
								break;
								
							case 2:
								// Seitezahl und Text
								text = "Seite: " + pageNo();
								float breiteLeft  = getStringWidth(text);
								Cell(breiteLeft, 10,text, Alignment.LEFT);
								
								// The page number cell is only as wide as its text, and the footer
								// text takes the rest of the 170 mm.
								Cell(170.f - breiteLeft, 10, fusszeilenText, Alignment.RIGHT);
								break;
								
							case 3:
								// Text und Seitezahl
								text = "Seite: " + pageNo();
								float breiteRight = getStringWidth(text);
								Cell(170.f - breiteRight, 10, fusszeilenText, Alignment.LEFT);
								
								Cell(breiteRight, 10, text, Alignment.RIGHT);
								break;
								
							case 4:
								// Text zentriert
								Cell(170.f, 10, fusszeilenText, Alignment.CENTER);
								break;
								
							case 5:
								// Seitezahl, Text und Datum
								text = "Seite: " + pageNo();
								breiteLeft = getStringWidth(text);
								breiteRight = getStringWidth(datum);
								Cell(breiteLeft, 10,text, Alignment.LEFT);
								
								// The middle text gets what is left between both sides: 170 minus
								// both widths.
								Cell(170.f - breiteLeft - breiteRight, 10, fusszeilenText, Alignment.CENTER);

								Cell(breiteRight, 10, datum, Alignment.RIGHT);
								break;
								
							case 6:
								// Datum, Text und Seitezahl
								text = "Seite: " + pageNo();
								breiteRight = getStringWidth(text);
								breiteLeft = getStringWidth(datum);
								Cell(breiteLeft, 10, datum, Alignment.LEFT);
								
								Cell(170.f - breiteLeft - breiteRight, 10, fusszeilenText, Alignment.CENTER);

								Cell(breiteRight, 10,text, Alignment.RIGHT);
								break;

							// Any other value draws only the grey line.
							default:
								
								break;
							}
						} catch (IOException  e1) {}
					}						
				};
			}
			
			try {
                fpdf.setCreator("Mitgliederverwaltung Version 5 PC");
                fpdf.setAuthor("\u00a9 %d by Hans Muster");
                fpdf.setTitle("Serienbrief");
                fpdf.setSubject("Serienbrief");
                fpdf.setCompression(true);
				
				// Values below 2 use the briefkopfogv header and all others use briefkopfMitglied.
				// Both take only the first entry of listeAbsender.
				if(absender < 2) {
					int size;
					// The preview only renders the first recipient.
					if(drucken) size = listeEmpfaenger.size(); else size = 1;
					SwingUtilities.invokeLater(() -> {
						setMax(size);
					});

					for(int i = 0; i < size; i++) {
						// Recipients with probleme 1 or 3 get no page, and the progress bar skips
						// their number.
						if(listeEmpfaenger.get(i).probleme == 1 || listeEmpfaenger.get(i).probleme == 3) continue;

						int index = i;
						// Swing components are only updated on the event thread. index is copied
						// because the lambda needs an effectively final value.
						SwingUtilities.invokeLater(() -> {
							// ProgressBar
							setMax(size);
							setProgress(index);
							setWer(((index + 1) + "/" + listeEmpfaenger.size() + " " + listeEmpfaenger.get(index).vorname + " - " + listeEmpfaenger.get(index).name));
						});

						fpdf.addPage();
						y = 20;
						
						if(logo) {
							logo(fpdf); 
							y = 60;
						}
						
						if(briefkopf) {
							briefkopfogv(fpdf, listeAbsender.get(0), listeEmpfaenger.get(i), adresseUeberEmpfaenger);
							// The header sets y to 100 whether or not the logo moved it to 60. The
							// place and date line then takes another 8 mm.
							y = 100;
						}
						
						if(ortDatum) {
							ortDatum(fpdf, y, listeAbsender.get(0).ort, datum);
							y += 8;
						}
						
						if(faltmarkierung) faltmarkierungen(fpdf);
						
						schleifeParser(fpdf, y, listeToken, listeEmpfaenger.get(i), duplex, listeBilder);
					}
				}else {
					int size;
					if(drucken) size = listeEmpfaenger.size(); else size = 1;
					SwingUtilities.invokeLater(() -> {
						setMax(size);
					});

					for(int i = 0; i < size; i++) {
						if(listeEmpfaenger.get(i).probleme == 1 || listeEmpfaenger.get(i).probleme == 3) continue;

						int index = i;
						SwingUtilities.invokeLater(() -> {
							// ProgressBar
							setMax(size);
							setProgress(index);
							setWer(((index + 1) + "/" + listeEmpfaenger.size() + " " + listeEmpfaenger.get(index).vorname + " - " + listeEmpfaenger.get(index).name));
						});

						fpdf.addPage();
						y = 20;
						
						if(logo) {
							logo(fpdf); 
							y = 60;
						}
						
						if(briefkopf) {
							briefkopfMitglied(fpdf, listeAbsender.get(0), listeEmpfaenger.get(i), adresseUeberEmpfaenger);
							y = 100;
						}
						
						if(ortDatum) {
							ortDatum(fpdf, y, listeAbsender.get(0).ort, datum);
							y += 8;
						}
						
						if(faltmarkierung) faltmarkierungen(fpdf);
						
						schleifeParser(fpdf, y, listeToken, listeEmpfaenger.get(i), duplex, listeBilder);
					}
				}
				
				dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
			    String datum1 = dateFormat.format(new Date());

			    if(drucken) {
				    // File names carry the time down to the second.
				    path = MV5p.getMv5Dir() + datum1 + "_Serienbrief.pdf";
			    }else {
				    path = MV5p.getVorschauDir() + datum1 + "_vorschau.pdf";
			    }
				File newFile = new File(path);

				fpdf.output(newFile);
				
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + path);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument konnte nicht erstellt werden!\n" + e.getMessage());
			}
			setVisible(false);
			dispose();
		};
		
		Thread thread = new Thread(runnable);
		thread.start();
		
		add(jPanel);
	}

	private void setMax(int max) {
		jProgressBar.setMaximum(max);		
	}

	private void setWer(String wer) {
		jLabelWer.setText(wer);
	}

	private void setProgress(int zahl) {
		jProgressBar.setValue(zahl);		
	}

	private void logo(FPDF fpdf) {
		try {
			fpdf.Image(MV5p.getDatenDir() + "logo_brief.png", 15.8f, 15.f, 184.2f, 24.8f, ImageType.PNG, 0);
		} catch (IOException e) {}
	}
	
	private void briefkopfogv(FPDF fpdf, EintragItem absender, EintragItem empfaenger, boolean adresseUeberEmpfaenger) throws IOException {
		fpdf.setLeftMargin(135.f);
		
		//
		//  Absender  Start
		//
		fpdf.setXY(135, 55);
		fpdf.setTextColor(0, 0, 0);
		fpdf.setFont("Arial", null, 9);
		
		String text = absender.vorname + " " + absender.name + "\n" +
			   absender.amt + "\n" +
			absender.strasse + "\n";
		fpdf.write(4, text, 0);
		
		fpdf.write(5.f, absender.plz + " " + absender.ort, 0);
		
		//Handy
		fpdf.Image(MV5p.getDatenDir() + "telefon.png", 136.5f, 75.3f, 3, 3, ImageType.PNG, 0);

		fpdf.Image(MV5p.getDatenDir() + "mail.png", 136.5f, 79.3f, 3, 3, ImageType.PNG, 0);
		fpdf.setLeftMargin(141);
		fpdf.setXY(141, 75);
		
		fpdf.write(4, TextTools.makeTelefonNummer(absender.handy) + "\n" + absender.email, 0);

		//
		//  Absender  Ende
		//
		
		
		if(adresseUeberEmpfaenger) {
			// Ueber Empfaenger
			//
			//  Absender über dem Empfänger  Start
			//
			fpdf.setXY(20, 47);
			fpdf.setFont("Arial", null, 7);
			fpdf.setTextColor(0, 0, 0);
			text = "GDL * "+ absender.vorname + " " + absender.name + " * " + absender.strasse + " * " + absender.plz + " " + absender.ort;
			// Only a bottom border, which underlines the small sender line above the recipient.
			fpdf.Cell(90, 4, text, new Borders(false, false, false, true), Position.NEXTLINE, Alignment.LEFT, false, 0);
			//
			//  Absender über dem Empfänger  Ende
			//
		}
		
		//
		//  Empfaenger  Start
		//
		text = empfaenger.vorname + " " + empfaenger.name + "\n" +
			   empfaenger.strasse;
				
		fpdf.setTextColor(0, 0, 0);
		fpdf.setFont("Arial", null, 13);
		fpdf.setXY(20, 60);  // x , y
		fpdf.setLeftMargin(20);
		fpdf.write(5.5f, text, 0);

		// The postcode line stays at 75 however many lines the name and street took.
		fpdf.setY(75);
		fpdf.write(5.f, empfaenger.plz + " " + empfaenger.ort, 0);
		//
		//  Empfaenger  Ende
		//
	}

	private void briefkopfMitglied(FPDF fpdf, EintragItem absender, EintragItem empfaenger, boolean adresseUeberEmpfaenger) throws IOException {
		fpdf.setLeftMargin(135.f);
		
		//
		//  Absender  Start
		//
		fpdf.setXY(135, 55);
		fpdf.setTextColor(0, 0, 0);
		fpdf.setFont("Arial", null, 9);
		
		String text = absender.vorname + " " + absender.name + "\n" +
				absender.strasse + "\n";
		fpdf.write(4, text, 0);
		
		fpdf.write(5.f, absender.plz + " " + absender.ort, 0);

		//Handy  Telefon
		String telefon = "";
		fpdf.setLeftMargin(141);
		fpdf.setXY(141, 70);

		// The mobile number is preferred and the landline is the fallback. With neither, no phone
		// line or icon is drawn.
		if(absender.handy.isEmpty()) {
			if(!absender.telefon.isEmpty()) telefon = absender.telefon;
		}else telefon = absender.handy;
		
		if(!telefon.isEmpty()) {
			telefon = TextTools.makeTelefonNummer(telefon) + "\n";
			fpdf.Image(MV5p.getDatenDir() + "telefon.png", 136.5f, 70.3f, 3, 3, ImageType.PNG, 0);
			fpdf.write(4, telefon, 0);
		}
		
		float y;
		// The e-mail line moves up to 70 when no phone line was written.
		if(telefon.isEmpty()) {
			y = 70;
		}else y = 74;
		
		//E-Mail-Adresse
		if(!absender.email.isEmpty()) {
			fpdf.setY(y);
			fpdf.Image(MV5p.getDatenDir() + "mail.png", 136.5f, y + 0.3f, 3, 3, ImageType.PNG, 0);
			fpdf.write(4, absender.email, 0);
		}

		//
		//  Absender  Ende
		//
		
		
		if(adresseUeberEmpfaenger) {
			// Ueber Empfaenger
			//
			//  Absender über dem Empfänger  Start
			//
			fpdf.setXY(20, 47);
			fpdf.setFont("Arial", null, 7);
			fpdf.setTextColor(0, 0, 0);
			text = "GDL * "+ absender.vorname + " " + absender.name + " * " + absender.strasse + " * " + absender.plz + " " + absender.ort;
			fpdf.Cell(90, 4, text, new Borders(false, false, false, true), Position.NEXTLINE, Alignment.LEFT, false, 0);
			//
			//  Absender über dem Empfänger  Ende
			//
		}
		
		//
		//  Empfaenger  Start
		//
		text = empfaenger.vorname + " " + empfaenger.name + "\n" +
				empfaenger.strasse;
				
		fpdf.setTextColor(0, 0, 0);
		fpdf.setFont("Arial", null, 13);
		fpdf.setXY(20, 60);  // x , y
		fpdf.setLeftMargin(20);
		fpdf.write(5.5f, text, 0);
		
		fpdf.setY(75);
		fpdf.write(5.f, empfaenger.plz + " " + empfaenger.ort, 0);
		//
		//  Empfaenger  Ende
		//
	}
	
	private void ortDatum(FPDF fpdf, float y, String ort, String datum) throws IOException {
		fpdf.setXY(20, y);
		fpdf.setDrawColor(192, 192, 192);
		fpdf.setFont("Arial", null, 12);
		// Right-aligned in a 170 mm cell from x = 20, so the text ends at the 190 mm right margin.
		fpdf.Cell(170, 6, ort + ", den " + datum, Alignment.RIGHT);
	}
	
	private void faltmarkierungen(FPDF fpdf) {
		fpdf.setDrawColor(192, 192, 192);
		fpdf.Line(new Coordinate(4.5, 100), new Coordinate(8.5, 100));
		// 148.5 is half of the 297 mm A4 page height.
		fpdf.Line(new Coordinate(4.5, 148.5), new Coordinate(8.5, 148.5));
		fpdf.Line(new Coordinate(4.5, 200), new Coordinate(8.5, 200));
	}
	
	private void schleifeParser(FPDF fpdf, float y, List<ParserItem> listeToken, EintragItem eintragItem, boolean duplex, ArrayList<BildItem> listeBilder) throws IOException {
	    Set<FontStyle> bold = new HashSet<>();
	    bold.add(FontStyle.BOLD);

	    Set<FontStyle> italic = new HashSet<>();
        italic.add(FontStyle.ITALIC);

		String font = "Arial";
		String text;
		int leftMargin = 20;
		int zahlenWert = 1;
		// The same tokens are reused for every recipient. Without this copy, each further letter
		// would lose one more leading newline.
		listeToken = new ArrayList<>(listeToken); // eigene Liste je Brief, die Bilder kürzen Zeilenumbrüche darin

		fpdf.setMargins(20,20);
		fpdf.setXY(leftMargin, y);  // x = 20, y
		fpdf.setDrawColor(0, 0, 0);
		fpdf.setFillColor(255, 255, 0);
		fpdf.setTextColor(0, 0, 0);
		fpdf.setFont(font, null, 12);
		fpdf.Ln(6);
				
		// Each step writes the text of the previous token and then applies the marker of the
		// current token, so a token's funktion acts on the text before it. The last token's text
		// is written after the loop, so the list needs at least one token.
		for(int i = 1; i < listeToken.size();i++) {
			text = TextTools.varibaleToText(listeToken.get(i - 1).text, selbst, ogv, eintragItem, MV5p.getOgName(), MV5p.getOgUrl());
			int funktion = listeToken.get(i).funktion;
			
			if(funktion == 0) {
				// Normal
				fpdf.write(5.5f, text, 0);
				fpdf.setTextColor(0, 0, 0);
				fpdf.setFont(font, null, 12);
			}
			
			if(funktion == 1) {
				// Fett an
			    fpdf.write(5.5f, text, 0);
				fpdf.setFont(font, bold, 12);
			}
			
			if(funktion == 2) {
				// Fett aus
			    fpdf.write(5.5f, text, 0);
				fpdf.setFont(font, null, 12);
			}
			
			if(funktion == 3) {
				// Unterstreichen an
			    fpdf.write(5.5f, text, 0);
			}
			
			if(funktion == 4) {
				// Unterstreichen aus
				float x = fpdf.getX() + 1.0f;
				fpdf.setX(x);
				fpdf.Cell(fpdf.getStringWidth(text) + 1.5f, 5, text, new Borders(false, false, false, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
				fpdf.setX(fpdf.getStringWidth(text) + x + 1.1f);
			}
			
			if(funktion == 5) {
				// Kursiv an
			    fpdf.write(5.5f, text, 0);
				fpdf.setFont(font, italic, 12);
			}			

			if(funktion == 6) {
				// Kursiv aus
			    fpdf.write(5.5f, text, 0);
				fpdf.setFont(font, null, 12);
			}			

			if(funktion == 7) {
				// Farbe an
			    fpdf.write(5.5f, text, 0);
				fpdf.setTextColor(255, 0, 0);
			}			
			
			if(funktion == 8) {
				// Farbe aus
			    fpdf.write(5.5f, text, 0);
				fpdf.setTextColor(0, 0, 0);
			}	
			
			if(funktion == 9) {
				// Hervorheben an
			    fpdf.write(5.5f, text, 0);
			}		
			
			if(funktion == 10) {
				// Hervorheben aus
				float x = fpdf.getX() + 1.0f;
				fpdf.setX(x);
				// Same layout as underlining, but with no border and filled in the yellow set at
				// the start of this method.
				fpdf.Cell(fpdf.getStringWidth(text) + 1.5f, 5, text, null, Position.RIGHTOF, Alignment.CENTER, true, 0);
				fpdf.setX(fpdf.getStringWidth(text) + x + 1.1f);
			}
			
			if(funktion == 11) {
				// Aufzaehlungen an
			    fpdf.write(5.5f, text, 0);
				// The dot sits 4.5 mm left of the raised margin: from 20 the margin becomes 30 and
				// the dot is at 25.5. The off markers 13 and 23 must balance these, since
				// leftMargin is only a running counter.
				leftMargin += 10;
				fpdf.setLeftMargin(leftMargin);
				
				fpdf.Image(MV5p.getDatenDir() + "punkt.png", leftMargin - 4.5f, fpdf.getY() + 0.5f, 3, 3, ImageType.PNG, 0);
			}			
			
			if(funktion == 12) {
				// Aufzaehlungen naechste Zeile
			    fpdf.write(5.5f, text, 0);

				fpdf.Image(MV5p.getDatenDir() + "punkt.png", leftMargin - 4.5f, fpdf.getY() + 0.5f, 3, 3, ImageType.PNG, 0);
			}

			if(funktion == 13) {
				// Aufzaehlungen aus
			    fpdf.write(5.5f, text, 0);

			    leftMargin -= 10;
				fpdf.setLeftMargin(leftMargin);
				
				fpdf.setX(leftMargin);
			}

			if(funktion == 14) {
				// Nummerierte Aufzaehlungen an
			    fpdf.write(5.5f, text, 0);

			    zahlenWert = 1;
				// Numbers sit 7 mm left of the raised margin: from 20 the margin becomes 32 and
				// "1." is placed at 25. The counter restarts at 1 on every start marker, so a
				// nested numbered list also resets it for the outer list.
				leftMargin += 12;
				fpdf.setLeftMargin(leftMargin);
				fpdf.setX(leftMargin - 7);
				
				fpdf.write(4,zahlenWert + ".", 0);
				fpdf.setX(leftMargin);
			}

			if(funktion == 15) {
				// Nummerierte Aufzaehlungen naechste Zeile
			    fpdf.write(5.5f, text, 0);
				zahlenWert++;
				fpdf.setX(leftMargin - 7);
				fpdf.write(4,zahlenWert + ".", 0);
				fpdf.setX(leftMargin);
			}

			if(funktion == 16) {
				// Nummerierte Aufzaehlungen aus
			    fpdf.write(5.5f, text, 0);
				
				leftMargin -= 12;
				fpdf.setLeftMargin(leftMargin);
				
				fpdf.setX(leftMargin);
			}		
			
			if(funktion == 21) {
				// Check List Aufzaehlungen an
			    fpdf.write(5.5f, text, 0);
				leftMargin += 10;
				fpdf.setLeftMargin(leftMargin);
				
				fpdf.Image(MV5p.getDatenDir() + "check.png", leftMargin - 4.5f, fpdf.getY() + 0.5f, 3, 3, ImageType.PNG, 0); 
			}
			
			if(funktion == 22) {
				// Check List Aufzaehlungen naechste Zeile
			    fpdf.write(5.5f, text, 0);

				fpdf.Image(MV5p.getDatenDir() + "check.png", leftMargin - 4.5f, fpdf.getY() + 0.5f, 3, 3, ImageType.PNG, 0);
			}

			if(funktion == 23) {
				// Check List Aufzaehlungen aus
			    fpdf.write(5.5f, text, 0);

			    leftMargin -= 10;
				fpdf.setLeftMargin(leftMargin);
				fpdf.setX(leftMargin);
			}
			
			if(funktion == 17) {
				// Zeile Weiter
				fpdf.write(5.5f, text, 0);
			}

			if(funktion == 18) {
				// Neue Zeile
				fpdf.Ln(4);
				// Centred across the 170 mm between the 20 mm margins.
				fpdf.Cell(170, 5, text, Position.NEXTLINE, Alignment.CENTER);
			}

			if(funktion == 19) {
				// Anschrift = Zeile Weiter
				fpdf.write(5.5f, text, 0);
			}

			if(funktion == 20) {
				// Bilder an
				int index;
				if(!text.isEmpty()) {
					try	{
						// The text before this marker is read as a picture index. Empty,
						// non-numeric or negative text is written as normal text instead.
						index = Integer.parseInt(text);
					} catch(NumberFormatException e)  {
						index = -1;
					}
				}else index = -1;

				if(index < 0) {
				    fpdf.write(5.5f, text, 0);
				}else{
					BildItem bildItem = listeBilder.get(index);
					File file = new File(bildItem.pfad);
					
					if(file.exists()) {
						if(bildItem.absolut) {
							fpdf.Image(bildItem.pfad, 
									   bildItem.xPosition, 
									   bildItem.yPosition, 
									   bildItem.breite, 
									   bildItem.hoehe, 
									   bildItem.type, 
									   0);
						}else{
							float x;
							if(bildItem.position == 1) {
								// Centred on the 210 mm page width, so a picture 50 mm wide starts
								// at x = 80.
								x = (210.f - bildItem.breite) / 2.f;
							}else {
								x = 20;
							}
							// The gap abstand is added both above and below the picture before the
							// text goes on.
							y = fpdf.getY() + bildItem.abstand;

							fpdf.Image(bildItem.pfad, x, y, bildItem.breite, bildItem.hoehe, bildItem.type, 0);
							fpdf.setY(y + bildItem.hoehe + bildItem.abstand);
						}
						
						// Fuehrenden Zeilenumbruch des folgenden Tokens entfernen
						int z = i + 1;
						// The picture has already moved Y below itself, so a leading newline in
						// the next token would add an empty line. The item is replaced, not
						// changed, and this only happens when the picture file exists.
						if (z < listeToken.size()) {
							String tmp = listeToken.get(z).text;

							if (!tmp.isEmpty()) {
								if (tmp.charAt(0) == '\n') {
									tmp = tmp.substring(1, tmp.length());
									listeToken.set(z, new ParserItem(listeToken.get(z).funktion, tmp));
								}
							}
						}
					}					
				}
			}
		}
		text = TextTools.varibaleToText(listeToken.get(listeToken.size() - 1).text, selbst, ogv, eintragItem, MV5p.getOgName(), MV5p.getOgUrl());
		fpdf.write(5.5f, text, 0);
		
		if(duplex) {
			// An odd page count gets a blank page, so every letter starts on a new sheet when
			// printed on both sides.
			if(fpdf.pageNo() % 2 != 0) {
				fpdf.addPage();
			}
		}
	}
}
