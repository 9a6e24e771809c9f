package utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Holds the decoded source in imgOriginal and a working copy in img. Operations replace img. save
 * writes img and then resets it to the original.
 */
public class ImgTool {

  File imgSource;
  File imgDest;
  BufferedImage img;
  BufferedImage imgOriginal;
  BufferedImage bg;
  Color bgColor;
  String path;
  String extension;

  public ImgTool(File imgSource, String path) throws Exception {
	// The format comes from this path, and setPath keeps it. path stays null until setPath is
	// called.
	this.extension = Tool.getExtension(path);
	this.imgSource = imgSource;
	this.imgDest = new File(path);
	// ImageIO.read returns null when no reader handles the file. Every later call on img would
	// then throw NullPointerException.
	img = imgOriginal = convertSourceToImage();
	bgColor = new Color(0, 0, 0);
  }

  // <editor-fold defaultstate="collapsed" desc="SETTER AND GETTER">
  public void setPath(String path) {
	this.path = path;
	this.imgDest = new File(path);
  }

  public String getPath() {
	return this.path;
  }

  public void setColor(Color color) {
	this.bgColor = color;
  }

  public Color getBgColor() {
	return this.bgColor;
  }
  // </editor-fold>

  private void setBg(int x, int y, Color color) {
	bg = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = bg.createGraphics();
	g.setColor(color);
	g.fillRect(0, 0, x, y);
	g.dispose();
  }

  /**
   * Scaling always restarts from imgOriginal, so a crop does not carry into it.
   */
  public void crop(int x, int y, int width, int height) {
	img = img.getSubimage(x, y, width, height);
  }

  //param x: požadovaná šířka obrázku
  //param y: požadovaná výška obrázku
  public void scale(double x, double y) throws IOException {
	// zmenseni obrazku
	createThumbnail((int) x, (int) y);
	// vytvoreni pozadi bgColor (reklo by se, ze z toho plna barva)
	setBg((int) x, (int) y, bgColor);
	// nastaveni hint

	RenderingHints hints = new RenderingHints(null);
	hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	// sirka zmenseneho obrazku
	double tx = img.getWidth();
	// Centres horizontally only. A 600-wide image on a 700 canvas shifts 50 right and sits at the
	// top, with bgColor filling the rest.
	Graphics2D g = bg.createGraphics();
	AffineTransform at = new AffineTransform();
	// vycentrovani obrazku na sirku
	at.translate((x - tx) / 2, 0);
	// nastaveni RenderingHint
	g.setRenderingHints(hints);
	// vykresleni img na at pozici
	g.drawRenderedImage(img, at);

	g.dispose();
	// The result is always exactly x by y pixels.
	img = bg;
  }

	
	/*
	 * Scaluje pouze obrazek a nepouzite misto nevyplnuje barvou
	 * */

  public void scaleNoBg(int x, int y) throws IOException {
	// zmenseni obrazku
	createThumbnail(x, y);
  }

  /**
   * Fits the original inside x by y, keeping its ratio and never enlarging it. Integer division
   * truncates. 1400x900 into 700x450 gives 700x450. 1000x1000 into 160x106 first gives 160x160,
   * then 106x106.
   */
  public void createThumbnail(int x, int y) throws IOException {
	Image source = imgOriginal;
	Image resizedImage = null;
	int tx, ty;

	int ox = source.getWidth(null);
	int oy = source.getHeight(null);

	if ((ox <= x) && (oy <= y)) {
	  tx = ox;
	  ty = oy;
	} // rozmer obrasku je vetsi nez meze
	else {
	  // zde se provere, zda je obrazek vic na sirku nebo vysku a podle toho se upravi
	  if (ox > x) {
		tx = x;
		ty = x * oy / ox;
		// kontrola, zda obrazek zarovna vysku
		if (ty > y) {
		  tx = y * x / ty;
		  ty = y;
		}
	  } // obrazek je na sirku
	  else {
		ty = y;
		tx = y * ox / oy;
		// kontrola, zda obrazek zarovna sirku
		if (tx > x) {
		  ty = y * x / tx;
		  tx = x;
		}
	  } // obrazek je na vysku
	}
	resizedImage = source.getScaledInstance(tx, ty, Image.SCALE_SMOOTH);
	// ImageIcon waits for the asynchronously scaled image to load. Otherwise the width and height
	// could still read -1.
	Image temp = new ImageIcon(resizedImage).getImage();
	// TYPE_INT_RGB drops alpha, so transparent pixels end up white.
	BufferedImage bufferedImage = new BufferedImage(temp.getWidth(null),
																									temp.getHeight(null), BufferedImage.TYPE_INT_RGB);
	Graphics g = bufferedImage.createGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, temp.getWidth(null), temp.getHeight(null));
	g.drawImage(temp, 0, 0, null);
	g.dispose();

	// The weights sum to 1 (4 × 0.01 + 0.96), so brightness is kept while edges soften slightly.
	// EDGE_NO_OP leaves the one-pixel border unfiltered.
	float softenFactor = 0.01f;
	float[] softenArray = {0, softenFactor, 0, softenFactor,
												 1 - (softenFactor * 4), softenFactor, 0, softenFactor, 0};
	Kernel kernel = new Kernel(3, 3, softenArray);
	ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
	bufferedImage = cOp.filter(bufferedImage, null);
	img = bufferedImage;
  }

  public void save() throws IOException {
	ImageIO.write(img, extension, imgDest);
	// obnoveni img pro dalsi zpracvovani
	img = imgOriginal;
  }

  private BufferedImage convertSourceToImage() throws Exception {
	return ImageIO.read(imgSource); // File
  }

  public int getWidth() {
	return img.getWidth();
  }

  public int getHeight() {
	return img.getHeight();
  }
}
