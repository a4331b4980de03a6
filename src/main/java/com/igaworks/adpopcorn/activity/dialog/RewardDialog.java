/*
 * Builds and shows a modal reward dialog for one RewardItem: a themed header with icon, title,
 * condition and reward amount, a scrollable white description area, and a footer with a single OK
 * button. The constructor only stores its inputs. onCreate then dims the window, runs applyTheme
 * to fix colors, screen scale factors and shared background drawables, and runs buildContentView,
 * which reads those fields to size and style every view. Sizes are design-pixel constants
 * multiplied by the ScreenScale factors, with a separate width set for landscape. onStop hands the
 * window's view tree to RecycleUtils.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.BitmapLoader;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.RewardInfo;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.cores.resource.StringResources;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

/**
 * Dialog whose whole view tree is built in code. The OK button reports to the caller's listener,
 * while the close button only dismisses.
 */
public class RewardDialog extends Dialog {
	
	/**
	 * Attached to the OK button only, so whatever the OK action does, including dismissing, is up
	 * to the caller.
	 */
	private View.OnClickListener clickListener;
	private RewardInfo rewardInfo;
	/**
	 * Description body, shown as HTML after newlines become <br>. It must be non-null by the time
	 * onCreate runs.
	 */
	private String text = "";
	/**
	 * Second description body, handled the same way as text and shown under the extra description
	 * title.
	 */
	private String subText = "";
	private Context context;
	private RewardItem rewardItem;
	
	/**
	 * Chooses the landscape width set (974/960 scaled) over the portrait one (658/640 scaled) and
	 * moves the OK button to the right.
	 */
	private boolean landscape = false;
	/**
	 * ARGB fill for the header and the price badge. It stays apart from normalColor because the
	 * default theme uses different greens for the header and the button.
	 */
	private int themeColor;
	
	/**
	 * Hex strings are kept alongside the ints because the stroke colors and text color go through
	 * Color.parseColor.
	 */
	private String themeColorHex;
	private String textColorHex;
	private String pressedColorHex;
	private int normalColor;
	private int pressedColor;
	
	/**
	 * The five drawables below are built once in applyTheme and then shared by views in
	 * buildContentView, so applyTheme must run first.
	 */
	private GradientDrawable priceBackground;
	private GradientDrawable headerBackground;
	private GradientDrawable footerBackground;
	private GradientDrawable buttonNormalBackground;
	private GradientDrawable buttonPressedBackground;
	private StateListDrawable buttonStateBackground;
	
	/**
	 * Multipliers from ScreenScale that turn design pixel sizes into device pixels. Horizontal
	 * sizes use scaleWidth and vertical ones use scaleHeight.
	 */
	private double scaleWidth;
	private double scaleHeight;
	
	/**
	 * Only stores the arguments. Nothing is themed, measured or inflated until onCreate, so the
	 * scale factors are read at show time, not at construction.
	 */
	public RewardDialog(Context context, int theme, RewardItem rewardItem, RewardInfo rewardInfo, View.OnClickListener clickListener, String rewardText, String subText, boolean landscape) {
		super(context, theme);
		this.context = context;
		this.rewardItem = rewardItem;
		this.text = rewardText;
		this.subText = subText;
		this.rewardInfo = rewardInfo;
		this.clickListener = clickListener;
		this.landscape = landscape;
	}
	
	/**
	 * Reads the static AdPOPcornStyler.themeStyle each time the dialog is created. With a custom
	 * theme color, the header, button normal and button pressed colors all take that one value, so
	 * the button shows no pressed color change. Otherwise a fixed set of three greens is used.
	 */
	private void applyTheme(){
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			
			this.normalColor = AdPOPcornStyler.themeStyle.themeColor;
			this.pressedColor = AdPOPcornStyler.themeStyle.themeColor;
			
			// Integer.toHexString of an ARGB int with full alpha gives eight digits, e.g.
			// 0xff123456 becomes "#ff123456", which Color.parseColor reads as #AARRGGBB.
			this.themeColorHex ="#" + Integer.toHexString(AdPOPcornStyler.themeStyle.themeColor);
			this.pressedColorHex = "#" + Integer.toHexString(AdPOPcornStyler.themeStyle.themeColor);
		}else{
			this.themeColor = 0xff59c079;
			this.normalColor = 0xff00a681;
			this.pressedColor = 0xff008d6e;
			
			this.themeColorHex = "#00a681";
			this.pressedColorHex = "#008d6e";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex ="#" + Integer.toHexString(AdPOPcornStyler.themeStyle.textThemeColor);
		else
			this.textColorHex = "#ff262626";
		
		// Captured here, before any drawable or view is sized. buildContentView relies on these
		// fields already being set.
		this.scaleWidth = ScreenScale.getWidthScale();
		this.scaleHeight = ScreenScale.getHeightScale();
		
		// A two-stop gradient with equal colors draws as a flat fill. The corner radius of 5 and
		// the 2-pixel white stroke are not scaled.
		this.priceBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColor, themeColor});
		this.priceBackground.setShape(GradientDrawable.RECTANGLE);
		this.priceBackground.setCornerRadius(5);
		this.priceBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.priceBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// Shared corner radius. For example, scaleWidth 1.5 gives (int)(18.0) = 18 px.
		int radius = (int) (12 * scaleWidth);
		
		this.headerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColor, themeColor});
		this.headerBackground.setShape(GradientDrawable.RECTANGLE);
		// setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left, so the header rounds only its top corners and the footer below rounds only
		// its bottom corners. Together they form one rounded card.
		this.headerBackground.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
		this.headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.footerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		this.footerBackground.setShape(GradientDrawable.RECTANGLE);
		this.footerBackground.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius});
		this.footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.buttonNormalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {normalColor, normalColor});
		this.buttonNormalBackground.setShape(GradientDrawable.RECTANGLE);
		this.buttonNormalBackground.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
		this.buttonNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The stroke matches the fill color, so it only extends the colored edge and adds no
		// visible border.
		this.buttonNormalBackground.setStroke(1, Color.parseColor(this.themeColorHex));
		
		this.buttonPressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {pressedColor, pressedColor});
		this.buttonPressedBackground.setShape(GradientDrawable.RECTANGLE);
		this.buttonPressedBackground.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
		this.buttonPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.buttonPressedBackground.setStroke(1, Color.parseColor(this.pressedColorHex));
		
		this.buttonStateBackground = new StateListDrawable();
		// StateListDrawable uses the first state that matches, so the pressed entry must be added
		// before the WILD_CARD entry. In the reverse order the pressed state would never show.
		this.buttonStateBackground.addState(new int[] {android.R.attr.state_pressed}, 	this.buttonPressedBackground);
		this.buttonStateBackground.addState(StateSet.WILD_CARD, 						this.buttonNormalBackground);
	}
	
	/**
	 * Builds the full view tree from rewardItem, rewardInfo, text and subText using the fields set
	 * by applyTheme. Text styling and the icon load are applied only after the tree is put
	 * together. It returns the outer centered LinearLayout for setContentView.
	 */
	private View buildContentView(){

		boolean priceUnit = true;
		String imageUrl = rewardItem.getIconUrl();
		String title = rewardItem.getTitle();
		String price = rewardItem.getPrice();
		// The condition code is turned into display text through StringResources under the
		// "RewardCondition" key.
		String condition = StringResources.getValue(rewardItem.getCondition(), "RewardCondition");
		int type = rewardItem.getType();
		
		// priceUnit starts true and becomes false only when the rewards list exists and has
		// exactly one entry. That single-reward case drops rewardInfo.rewardPrefix and may hide
		// the badge.
		if(rewardItem.getRewards() != null){
			if(rewardItem.getRewards().size() == 1)
				priceUnit = false;
		}

		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		
		// A FrameLayout lets the close button sit over the top-right corner of rootContent instead
		// of taking its own row.
		FrameLayout container = new FrameLayout(context);
		if(landscape)
			container.setLayoutParams(new LinearLayout.LayoutParams((int)(974 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
		else
			container.setLayoutParams(new LinearLayout.LayoutParams((int)(658 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
		
		    	LinearLayout rootContent = new LinearLayout(context);
		    	if(landscape){
		    		LinearLayout.LayoutParams rootContentParams = new LinearLayout.LayoutParams((int) (974 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		    		rootContent.setPadding(0, 0, 0, (int)(15 * scaleHeight));
		    		rootContent.setLayoutParams(rootContentParams);
		    	}else{
		    		// In portrait the 640-wide content sits inside a 658-wide container. From
		    		// Honeycomb on it is pushed right by a 7-pixel scaled left margin; on older
		    		// versions the same offset is applied as left padding.
		    		FrameLayout.LayoutParams rootContentParams = new FrameLayout.LayoutParams((int) (640 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		    			rootContentParams.leftMargin = (int)(7 * scaleWidth);
		    			rootContent.setPadding(0, 0, 0, (int) (15 * scaleHeight));
		    		}else{
		    			rootContent.setPadding((int)(7 * scaleWidth), 0, 0, (int) (15 * scaleHeight));
		    		}
		    		rootContent.setLayoutParams(rootContentParams);
		    	}
		    	rootContent.setOrientation(LinearLayout.VERTICAL);
		    	rootContent.setGravity(Gravity.CENTER);
		    	
			    	LinearLayout headerLayout = new LinearLayout(context);
			    	if(landscape)
			    		headerLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(974 * scaleWidth), (int)(190 * scaleHeight)));
			    	else
			    		headerLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * scaleWidth), (int)(190 * scaleHeight)));
			    	headerLayout.setOrientation(LinearLayout.VERTICAL);
			    	
				    	View topSpace = new View(context);
				    	// Weight 1 with height 0 makes this spacer take whatever header height the
				    	// content container leaves over. Landscape leaves 190 − 176 = 14 scaled
				    	// units and portrait leaves 190 − 170 = 20.
				    	topSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
				    	
				    	LinearLayout contentContainer = new LinearLayout(context);
				    	LinearLayout.LayoutParams contentContainerParams = null;
				    	if(landscape)
				    		contentContainerParams = new LinearLayout.LayoutParams((int)(960 * scaleWidth), (int)(176 * scaleHeight));
				    	else
				    		contentContainerParams = new LinearLayout.LayoutParams((int)(640 * scaleWidth), (int)(170 * scaleHeight));
				    	contentContainer.setLayoutParams(contentContainerParams);
				    	contentContainer.setOrientation(LinearLayout.HORIZONTAL);
				    	contentContainer.setGravity(Gravity.CENTER_VERTICAL);
				    	contentContainer.setPadding((int)(24 * scaleWidth), (int)(24 * scaleHeight), (int)(24 * scaleWidth), (int)(24 * scaleHeight));
				    	contentContainer.setBackgroundDrawable(headerBackground);
				    	
					    	FrameLayout adIconContainer = new FrameLayout(this.context);
					    	// Both sides use scaleWidth so the icon box stays square whatever the
					    	// height scale is.
					    	LinearLayout.LayoutParams adIconContainerParams = new LinearLayout.LayoutParams((int)(128 * scaleWidth), (int)(128 * scaleWidth));
					    	adIconContainerParams.rightMargin = (int)(14 * scaleWidth);
					    	adIconContainer.setLayoutParams(adIconContainerParams);
					    	
					    	ImageView adIconImage = new ImageView(this.context);
					    	adIconImage.setLayoutParams(new FrameLayout.LayoutParams((int)(128 * scaleWidth), (int)(128 * scaleWidth)));
					    	
					    	// The play mark is layered over the icon and centered. Whether it
					    	// shows depends on the item type, checked further down.
					    	ImageView adIconPlayMark = new ImageView(this.context);
					    	FrameLayout.LayoutParams adIconPlayMarkParams = new FrameLayout.LayoutParams((int)(74 * scaleWidth), (int)(74 * scaleWidth));
					    	adIconPlayMarkParams.gravity = Gravity.CENTER;
					    	adIconPlayMark.setLayoutParams(adIconPlayMarkParams);
				    	
				    	adIconContainer.addView(adIconImage);
				    	adIconContainer.addView(adIconPlayMark);
				    	contentContainer.addView(adIconContainer);
				    	
				    	LinearLayout contentLayout = new LinearLayout(this.context);
				    	// Width 0 with weight 1 gives the title and condition column all the width
				    	// left after the icon and its 14-pixel right margin.
				    	contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
				    	contentLayout.setOrientation(LinearLayout.VERTICAL);
				    	contentLayout.setGravity(Gravity.CENTER_VERTICAL);
				    	
					    	TextView titleText = new TextView(this.context);
					    	LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    	if(landscape)
					    		titleTextParams.topMargin = (int)(14 * scaleHeight);
					    	titleText.setLayoutParams(titleTextParams);
					    	titleText.setTextScaleX(0.90f);
					    	titleText.setSingleLine();
					    	
					    	LinearLayout bottomLayout = new LinearLayout(this.context);
					    	bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
					    	bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
					    	
						    	//rewardconditiontextview
						    	TextView conditionTv = new TextView(context);
						    	// Weight 1 lets the condition text fill the row, while the reward
						    	// badge keeps its fixed 142 × 64 scaled size at the bottom right.
						    	LinearLayout.LayoutParams conditionTvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
						    	conditionTvParams.gravity = Gravity.TOP | Gravity.LEFT;
			                	conditionTv.setLayoutParams(conditionTvParams);
			                	conditionTv.setSingleLine();
			                	conditionTv.setTextScaleX(0.90f);
		            	    	bottomLayout.addView(conditionTv);
		            	    	
				            	TextView rewardTv = new TextView(this.context);
				            	LinearLayout.LayoutParams rewardTvParams = new LinearLayout.LayoutParams((int)(142 * scaleWidth), (int)(64 * scaleHeight));
				            	if(!landscape)
				            		rewardTvParams.leftMargin = (int)(5 * scaleWidth);
				            	rewardTvParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				            	rewardTv.setLayoutParams(rewardTvParams);
				            	rewardTv.setSingleLine();
				            	rewardTv.setGravity(Gravity.CENTER);
				            	rewardTv.setBackgroundDrawable(priceBackground);
				            	bottomLayout.addView(rewardTv);
							    	
					    	contentLayout.addView(titleText);
					    	contentLayout.addView(bottomLayout);
				    	contentContainer.addView(contentLayout);
			    	
			    	headerLayout.addView(topSpace);
			    	headerLayout.addView(contentContainer);
		    	
		    	
		    	// Only an item whose type equals 16 shows the play mark. For every other type it
		    	// is GONE and takes no space.
		    	if(type == 16)
		    	{
		    		adIconPlayMark.setVisibility(View.VISIBLE);
		    		adIconPlayMark.setImageBitmap(BitmapLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/res/ic_play.png"));
		    	}else{
		    		adIconPlayMark.setVisibility(View.GONE);
		    	}
		    	
		    	ImageView closeButton = new ImageView(this.context);
		    	FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams((int)(56 * scaleWidth), (int)(56 * scaleWidth));
		    	closeButtonParams.gravity = Gravity.RIGHT | Gravity.TOP;
		    	closeButton.setLayoutParams(closeButtonParams);
		    	closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_close.png")));
		    	// The close button dismisses directly and never calls clickListener.
		    	closeButton.setOnClickListener(new android.view.View.OnClickListener() {@Override public void onClick(View arg0) {dismiss();}});
		    	
		    	/**
		    	 * Description Scroll Text Area
		    	 */
		    	ScrollView rootScrollView = new ScrollView(this.context);
		    	LinearLayout.LayoutParams rootScrollViewParams = null;
		    	if(landscape){
		    		rootScrollViewParams = new LinearLayout.LayoutParams((int)(960 * scaleWidth), (int)(312 * scaleHeight));
		    		// In landscape the scroll area is 960 wide inside the 974-wide column and is
		    		// shifted 7 scaled pixels left. The button footer uses the same offset so the
		    		// two stay lined up.
		    		rootScrollViewParams.leftMargin = -(int)(7 * scaleWidth);
		    	}else{
		    		rootScrollViewParams = new LinearLayout.LayoutParams((int)(640 * scaleWidth), (int)(710 * scaleHeight)); 
		    	}
		    	rootScrollView.setLayoutParams(rootScrollViewParams);
		    	rootScrollView.setBackgroundColor(Color.WHITE);
		    	
			    	LinearLayout descriptionLayout = new LinearLayout(this.context);
			    	LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    	descriptionLayout.setOrientation(LinearLayout.VERTICAL);
			    	descriptionLayout.setLayoutParams(descriptionLayoutParams);
			    	descriptionLayout.setVerticalScrollBarEnabled(true);
			    	
			    	TextView descTitle = new TextView(this.context);
			    	TextStyler.applyStyle(descTitle, rewardInfo.descriptionTitle, 24, 0, Color.parseColor(this.textColorHex), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
	            	LinearLayout.LayoutParams descTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            	descTitleParams.leftMargin = (int)(24 * scaleWidth);
	            	descTitleParams.rightMargin = (int)(24 * scaleWidth);
	            	descTitleParams.topMargin = (int)(20 * scaleHeight);
	            	descTitleParams.bottomMargin = (int)(12 * scaleHeight);
	            	descTitle.setLayoutParams(descTitleParams);
	            	descriptionLayout.addView(descTitle);
			    	
			    	TextView descriptionText = new TextView(this.context);
			    	// Html.fromHtml treats raw newlines as white space, so they are turned into
			    	// <br> first. For example, "a\nb" shows as two lines.
			    	descriptionText.setText(Html.fromHtml(text.replaceAll("\n", "<br>")));
			    	LinearLayout.LayoutParams descriptionTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    	descriptionTextParams.leftMargin = (int)(24 * scaleWidth);
			    	descriptionTextParams.rightMargin = (int)(24 * scaleWidth);
			    	descriptionTextParams.bottomMargin = (int)(20 * scaleHeight);
			    	descriptionText.setLayoutParams(descriptionTextParams);
			    	// The size is in raw pixels scaled by height. For example, scaleHeight 2.0
			    	// gives (int)(44.0) = 44 px, independent of the user's font scale.
			    	descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * scaleHeight));
			    	descriptionText.setTextColor(Color.parseColor("#222c23"));
			    	descriptionLayout.addView(descriptionText);
			    	
			    	// A dark 1-pixel line over a white 1-pixel line forms the divider between the
			    	// two description sections.
			    	ImageView dottedLineTop = new ImageView(this.context);
			    	FrameLayout.LayoutParams dottedLineTopParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
			    	dottedLineTop.setLayoutParams(dottedLineTopParams);
			    	dottedLineTop.setBackgroundColor(Color.parseColor("#3e3f3d"));
			    	descriptionLayout.addView(dottedLineTop);
			    	
			    	ImageView dottedLineBottom = new ImageView(this.context);
			    	FrameLayout.LayoutParams dottedLineBottomParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
			    	dottedLineBottom.setLayoutParams(dottedLineBottomParams);
			    	dottedLineBottom.setBackgroundColor(Color.parseColor("#ffffff"));
			    	descriptionLayout.addView(dottedLineBottom);
			    	
			    	TextView jsonDescTitle = new TextView(this.context);
			    	TextStyler.applyStyle(jsonDescTitle, rewardInfo.extraDescriptionTitle, 24, 0, Color.parseColor(this.textColorHex), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
	            	LinearLayout.LayoutParams jsonDescTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            	jsonDescTitleParams.leftMargin = (int)(24 * scaleWidth);
	            	jsonDescTitleParams.rightMargin = (int)(24 * scaleWidth);
	            	jsonDescTitleParams.topMargin = (int)(20 * scaleHeight);
	            	jsonDescTitleParams.bottomMargin = (int)(12 * scaleHeight);
	            	jsonDescTitle.setLayoutParams(jsonDescTitleParams);
	            	descriptionLayout.addView(jsonDescTitle);
	            	
			    	TextView jsonDescriptionText = new TextView(this.context);
			    	jsonDescriptionText.setText(Html.fromHtml(subText.replaceAll("\n", "<br>")));
			    	LinearLayout.LayoutParams jsonDescriptionTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    	jsonDescriptionTextParams.leftMargin = (int)(24 * scaleWidth);
			    	jsonDescriptionTextParams.rightMargin = (int)(24 * scaleWidth);
			    	jsonDescriptionText.setLayoutParams(jsonDescriptionTextParams);
			    	jsonDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * scaleHeight));
			    	jsonDescriptionText.setTextColor(Color.parseColor("#222c23"));
			    	descriptionLayout.addView(jsonDescriptionText);
			    	
			    	rootScrollView.addView(descriptionLayout);
	            	
	            	/**
		    		 * OK Button
		    		 */
	            	LinearLayout buttonLayout = new LinearLayout(this.context);
			    	LinearLayout.LayoutParams buttonLayoutParams = null;
			    	if(landscape){
			    		buttonLayoutParams = new LinearLayout.LayoutParams((int)(960 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
			    		buttonLayoutParams.leftMargin = -(int)(7 * scaleWidth);
			    		buttonLayout.setGravity(Gravity.RIGHT);
			    	}else{
			    		buttonLayoutParams = new LinearLayout.LayoutParams((int)(640 * scaleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
			    		buttonLayout.setGravity(Gravity.CENTER);
			    	}
			    	buttonLayout.setLayoutParams(buttonLayoutParams);
			    	buttonLayout.setBackgroundDrawable(footerBackground);
			    	
			    		TextView button = new TextView(this.context);
			    		button.setGravity(Gravity.CENTER);
			    		// A fixed 290 × 90 scaled button. In landscape the footer is right-aligned
			    		// and gets a 24-pixel right margin; in portrait it is centered.
			    		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(290 * scaleWidth), (int)(90 * scaleHeight));
		            	buttonParams.gravity = Gravity.CENTER;
		            	buttonParams.topMargin = (int) (24 * scaleHeight);
		            	buttonParams.bottomMargin = (int) (24 * scaleHeight);
		            	if(landscape) buttonParams.rightMargin = (int)(24 * scaleWidth);
		    			button.setLayoutParams(buttonParams);
		    			TextStyler.applyStyle(button, rewardInfo.okButtonText, 38, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
		    			button.setBackgroundDrawable(this.buttonStateBackground);
		    			// The caller's listener gets the click. The dialog does not dismiss itself
		    			// here.
		    			button.setOnClickListener(clickListener);
		    		
		    		buttonLayout.addView(button);
	            	
	            	
			    	
	             // The order of these addView calls sets the top-to-bottom order of header, scroll
	             // area and footer.
	             rootContent.addView(headerLayout);
			     rootContent.addView(rootScrollView);
			     rootContent.addView(buttonLayout);
			    container.addView(rootContent);
				// Added after rootContent, so the close button is drawn on top of it in the
				// FrameLayout.
				container.addView(closeButton);
				
				layout.addView(container);
				
				// Title and condition are styled only after the tree is built, using the values
				// read at the start of the method.
				TextStyler.applyStyle(titleText, title, 32, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
		    	TextStyler.applyStyle(conditionTv, condition, 24, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.MARQUEE, false, scaleHeight);
		    	// A MARQUEE ellipsis only scrolls while the TextView is selected, so this call
		    	// starts the scrolling of a long condition.
		    	conditionTv.setSelected(true);
		        
		        if(priceUnit)
		        {
		    		// Multi-reward case: the prefix is joined straight to the price string and the
		    		// badge always stays visible.
		    		TextStyler.applyStyle(rewardTv, rewardInfo.rewardPrefix+price, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
		    	}
		    	else
		    	{
					TextStyler.applyStyle(rewardTv, price, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true, scaleHeight);
		    		
					// Single-reward case: a null or empty price hides the badge entirely, so the
					// condition text takes the whole row.
					if(price == null || price.length() < 1)
		    		{
						rewardTv.setVisibility(View.GONE);
		        	}
				}
		        
		        // ImageLoader is initialized before the load. The icon is requested at the same
		        // square scaled size as its ImageView.
		        ImageLoader.init(context);
		        ImageLoader.loadImage(context, imageUrl, adIconImage, (int)(128 * scaleWidth), (int)(128 * scaleWidth), null);
		        
		        return layout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A new LayoutParams replaces the window's attributes with only the dim flag and a 0.5 dim
		// amount, which darkens the screen behind the dialog by half.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		
		// Must come before buildContentView, which reads the colors, scale factors and drawables
		// set by applyTheme.
		applyTheme();
		setContentView(buildContentView());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs after every stop, so later showings rely on onCreate building a new tree.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
	
}
