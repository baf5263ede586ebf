/*
 * Vertical layout used as a captioned panel whose first component is a caption label with its own
 * style. An empty or null caption becomes a preformatted newline label, so the caption row still
 * takes a line. The other methods change that label's text, tooltip and expand ratio, or keep a
 * separate ratio value.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.util.StrUtil;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

public class Panel2 extends VerticalLayout {
	private static final long serialVersionUID = 3872933258430620695L;
	private final Label c;
	private float ratio = 0;
	public Panel2(String caption) {
		setStyleName("panel2");
		setMargin(new MarginInfo(false, true, true, true));

		if (StrUtil.isEmpty(caption)) {
			c = new Label("\n", ContentMode.PREFORMATTED);
		} else {
			c = new Label(caption);
		}
		c.setStyleName("panel2Caption");
		super.addComponent(c);

		// -1 = szerokość niezdefiniowana
		c.setWidth(-1, Sizeable.Unit.PIXELS);
	}

	public void setCaptionLabel(String caption) {
		// A null caption is shown as empty text.
		c.setValue(caption == null ? "" : caption);
	}

	public void setCaptionRatio(float ratio) {
		// This sets the caption label's expand ratio within this layout and leaves the stored
		// ratio field unchanged.
		super.setExpandRatio(c, ratio);
	}

	public void setDescriptionLabel(String description) {
		c.setDescription(description);
	}

	public Panel2 ratio(float ratio) {
		setRatio(ratio);
		return this;
	}
	
	public float getRatio() {
		return ratio;
	}
	
	/**
	 * Only stores the value; ratio() is the chaining form.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
