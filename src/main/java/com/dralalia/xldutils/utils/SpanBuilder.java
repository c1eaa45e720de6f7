/*
 * Fluent helper that wraps a string in a SpannableStringBuilder and adds size and color spans over
 * index ranges. build() returns that same builder.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanBuilder {
    private SpannableStringBuilder builder;
    private SpanBuilder(){

    }
    private SpanBuilder(String content){
        builder = new SpannableStringBuilder(content);
    }

    /**
     * @return getInstance.
     */
    public static SpanBuilder content(String content){
        // The only public way to create an instance; the private no-argument constructor leaves
        // builder null.
        return new SpanBuilder(content);
    }

    public SpanBuilder sizeSpan(int start,int end,int size){
        // The size is in dip, so sizeSpan(0, 1, 12) makes the first character 12dp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        builder.setSpan(sizeSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder colorSpan(Context context, int start,int end,int color){
        // color is a color resource id resolved through the context, not a color value.
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,color));
        builder.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build(){
        // Returns the live builder, so later span calls on this SpanBuilder still change it.
        return builder;
    }

}
