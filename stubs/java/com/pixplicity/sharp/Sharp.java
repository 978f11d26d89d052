package com.pixplicity.sharp;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Stand-in for Sharp (not served): parses an SVG with AndroidSVG and draws it into an ImageView.
 * A document that doesn't parse throws IllegalArgumentException.
 */
public class Sharp {

    private final SVG svg;

    private Sharp(SVG svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svgText) {
        try {
            return new Sharp(SVG.getFromString(svgText));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void into(ImageView imageView) {
        imageView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
    }
}
