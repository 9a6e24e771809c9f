package utils;

/**
 * Output folders and pixel boxes for generated images, with W as width and H as height. ImgTool
 * fits a picture inside the box with its aspect ratio kept.
 */
public class C {
  // <editor-fold defaultstate="collapsed" desc="IMAGE">
  /* Cesty zdrojových (nescalovaných) fotek uložených na disku */
  public static final String FULL_P = "gallery/full";
  
  /* Zdrojové fotky zmenšené(scalované) */
  public static final String DETAIL_P = "gallery/detail";
  /**
   * Each box has a width-to-height ratio: DETAIL 700 by 450 is about 1.56, while AVATAR 60 by 80
   * is taller than wide.
   */
  public static final int DETAIL_W = 700;
  public static final int DETAIL_H = 450;
  
  public static final String PREDETAIL_P = "gallery/preDetail";
  public static final int PREDETAIL_W = 400;
  public static final int PREDETAIL_H = 250;
  
  /* Scalované fotky pro thumbs */
  public static final String THUMB_P = "gallery/thumb";
  public static final int THUMB_W = 160;
  public static final int THUMB_H = 106;
  
  /* Scalované fotky pro slider */
  public static final String SLIDER_P = "gallery/slider";
  public static final int SLIDER_W = 200;
  public static final int SLIDER_H = 150;
  
  /* Scalované fotky pro fotky editorialu */
  public static final String EDITORIAL_P = "gallery/editorial";
  public static final int EDITORIAL_W = 220;
  public static final int EDITORIAL_H = 150;
  
  /* Scalované fotky pro fotky NEWS */
  public static final String NEWS_P = "gallery/news";
  public static final int NEWS_W = 160;
  public static final int NEWS_H = 100;
  
  /* Scalované fotky pro AVATAR */
  public static final String AVATAR_P = "ico";
  public static final int AVATAR_W = 60;
  public static final int AVATAR_H = 80;

	/* Cesta k tokenum pro autocomplete */
	public static final String AUTOCOMPLETER_P = "js/autocompleter/tokens.txt";
  // </editor-fold>	
  
  public static final long TIMEOUT = 1000 * 60 * 60; // jeden hodina
}
