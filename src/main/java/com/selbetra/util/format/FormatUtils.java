/*
 * Static helpers that turn objects into display text: abbreviated strings, dates by pattern,
 * numbers by pattern or by digit limits, and Chinese words padded to a common width with
 * full-width spaces. Null input gives null, and the date and number formatters fall back to
 * toString when the value is not of the type they format.
 */
package com.selbetra.util.format;

import java.sql.Timestamp;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 格式化类型，各种格式调用
 */
public class FormatUtils {
    /**
     * 格式化字符串.
     * return 当object为null时，返回null.
     */
    public static String formatString(Object object, int maxWidth,
            String ending) {
        if (object != null) {
            String string = object.toString();
            // abbreviate replaces the tail with "..." so the result fits maxWidth, e.g. "abcdefg"
            // with 6 gives "abc..."; a maxWidth below 4 makes it throw IllegalArgumentException.
            return StringUtils.abbreviate(string, maxWidth);
        } else {
            return null;
        }
    }

    /**
     * 格式化日期,只能对Data和TimeStamp 进行格式化.
     * 
     * @param object
     * @param format
     * @return 返回格式化的字符串,如果object为null返回null.
     */
    public static String formatDate(Object object, String format) {
        if (object != null) {
            Date date = null;
            if (object instanceof Date) {
                date = (Date) object;
            } else if (object instanceof Timestamp) {
                date = new Date(((Timestamp) object).getTime());
            }
            if (date != null)
                return new SimpleDateFormat(format).format(date);
            // A value that is not a Date is not parsed; it is returned as its toString text.
            return object.toString();
        } else
            return null;
    }
    
    public static Date parseDate(String dateString,String format){
    	try{
    		SimpleDateFormat df = new SimpleDateFormat(format);
    		return df.parse(dateString);
    	}catch(Exception ex){
    		// Parse failures and a bad pattern surface as an unchecked RuntimeException wrapping
    		// the cause.
    		throw new RuntimeException(ex);
    	}
    }

    /**
     * 格式化数字
     * 
     * @param objectValue
     * @param format:
     *            格式化的格式.
     * @param locale:
     *            语言地区.为null是为默认.
     * @return 转化后的字符串，objectValue为null时返回null
     */
    public static String formatNumber( Object objectValue, String format,
            Locale locale ) {
        if (objectValue != null) {
            if (locale == null)
                locale = Locale.getDefault();
            // The locale only supplies the symbols, e.g. "#,##0.00" with Locale.GERMANY turns
            // 1234.5 into "1.234,50".
            java.text.DecimalFormat df = new java.text.DecimalFormat(format, DecimalFormatSymbols
                    .getInstance(locale));
            if (objectValue instanceof Number)
                return df.format(objectValue);
            return objectValue.toString();
        } else
            return null;
    }

    /**
     * 只对<code>Number</code>类型进行格式化
     * 
     * @param locale
     *            货币格式化时的语言地区，为null时为中国.
     * 
     */
    public static String formatNumber( Object objectValue,
            Integer minIntegerDigits, Integer minFractionDigits,
            Integer maxIntegerDigits, Integer maxFractionDigits,
            boolean grouped, boolean currency, Locale locale ) {
        if (objectValue != null) {
            NumberFormat nf = null;
            // The locale is used only for currency and defaults to China; plain numbers use the
            // default locale.
            if (currency) {
                if (locale == null)
                    locale = Locale.CHINA;
                nf = NumberFormat.getCurrencyInstance(locale);
            } else {
                nf = NumberFormat.getNumberInstance();
            }
            nf.setGroupingUsed(grouped);
            // Each limit is applied only when given, so null keeps NumberFormat's default. For
            // example, 1234.5 with grouping off and at most 0 fraction digits gives "1234",
            // because half-even rounding goes to the even neighbour.
            if (minIntegerDigits != null)
                nf.setMinimumIntegerDigits(minIntegerDigits);
            if (maxIntegerDigits != null)
                nf.setMaximumIntegerDigits(maxIntegerDigits);
            if (minFractionDigits != null)
                nf.setMinimumFractionDigits(minFractionDigits);
            if (maxFractionDigits != null)
                nf.setMaximumFractionDigits(maxFractionDigits);
            if (objectValue instanceof Number) {
                return nf.format(objectValue);
            } else
                return objectValue.toString();
        } else
            return null;
    }
    
    /**
     * 格式化中文字 <br>
     * 例如：当width为4时："中" --> "　　　中"      "中文" --> "中　　文"      "中文名" --> "　中文名"<br>
     * 含有编码小于256的字符时不做修改；width最大为10
     */
    public static String formatCnWordsSameWidth(String words, int width){
    	if(StringUtils.isEmpty(words))
    		return words;
    	
    	// Width is capped at 10, so a larger request pads to 10 characters at most.
    	if (width > 10)
			width = 10;
    	
    	if(words.length() >= width)
    		return words;
    	
    	//表示有ascii
    	//NOTE:这里的判断有漏洞。如果是6个波兰语，即使长度是6，也会有格式问题
    	//但是，因为波兰语长度默认上是大于中文一个汉字的长度的
    	//所以这里就不管了。
    	for(int i = 0 ; i < words.length() ; i++){
    		// Any character below 256, such as Latin text or an ASCII space, leaves the words
    		// unpadded.
    		if(words.charAt(i) < 256){
    			return words;
    		}
    	}
    	
    	
    	StringBuffer wordsbuf = new StringBuffer(words);
    	// Two characters with width 3 or 4 are split by the padding, e.g. "中文" with width 3 gets
    	// one full-width space between them. Every other case pads in front, e.g. "中文" with width
    	// 5 gets three leading spaces. The loop bound uses the unchanged words, so the count stays
    	// width minus the original length.
    	if(words.length() == 2 && width <= 4){
    		for(int i = 0 ; i < width - words.length() ; i++){
    			wordsbuf.insert(1, "　");
        	}
    		
    	}else{
    		for(int i = 0 ; i < width - words.length() ; i++){
    			wordsbuf.insert(0, "　");
        	}
    	}
    	return wordsbuf.toString();
    }
    

    public static void main( String[] args ) {

        // Prints sample output: the pattern adds China's currency symbol and groups thousands, and
        // the per-mille suffix multiplies the value by 1000 before formatting.
        java.text.DecimalFormat format = new java.text.DecimalFormat("¤###,###.#‰",
                DecimalFormatSymbols.getInstance(Locale.CHINA));
        System.out.println(format.format(15612312332.123123d));
        System.out.println(format.format(5612312332.1d));
        
        System.out.println(formatCnWordsSameWidth("中", 4));
        System.out.println(formatCnWordsSameWidth("中文", 4));
        System.out.println(formatCnWordsSameWidth("中文名", 4));
        System.out.println(formatCnWordsSameWidth("中文名称", 4));
        System.out.println(formatCnWordsSameWidth("中文名称哦", 4));
        System.out.println(formatCnWordsSameWidth("中", 5));
        System.out.println(formatCnWordsSameWidth("中文", 5));
        System.out.println(formatCnWordsSameWidth("中文名", 5));
        System.out.println(formatCnWordsSameWidth("中文名称", 5));
        System.out.println(formatCnWordsSameWidth("中文名称哦", 5));
        System.out.println(formatCnWordsSameWidth("中文名称哦", 3));
        System.out.println(formatCnWordsSameWidth("中文名称哦", 6));
        System.out.println(formatCnWordsSameWidth("中文名称哦", 10));
        
    }

}
