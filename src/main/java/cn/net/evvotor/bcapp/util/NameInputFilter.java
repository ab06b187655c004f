/*
 * Restricts typed or pasted text to ASCII letters, digits and CJK ideographs from U+4E00 to
 * U+9FA5.
 */
package cn.net.evvotor.bcapp.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
        // Typed or pasted, every disallowed character of the new text is dropped.
        Matcher matcher = pattern.matcher(source.subSequence(start, end).toString());
        if(matcher.find()){
            // Only the inserted span is rewritten, e.g. typing "a b" inserts "ab".
            return matcher.replaceAll("");
        }else{
            // Null tells the framework to keep the inserted text unchanged.
            return null;
        }
    }
}
