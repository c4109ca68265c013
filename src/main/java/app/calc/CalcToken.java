/*
 * Holds one piece of a spoken arithmetic expression: its text, a class code and a numeric value.
 * Text grows through append, whose first character fixes the class, or is set by a constructor.
 * resolve turns the text into a value, using the app language's number format or the App
 * singleton's word tables, and may turn a word into an operator. applyOperator stores a computed
 * result in value.
 */
package app.calc;

import core.util.Utils;

import com.soltavan.voicecalc.app.App;

import java.text.NumberFormat;
import java.util.Locale;

public class CalcToken {
    String text = "";
    App app;
    int type; //0 number, 1 operator, 2 word, 3 space
    /**
     * Stays 0 until resolve, applyOperator or the double constructor sets it.
     */
    double value;

    public CalcToken() {
        app = App.getInstance();
    }

    public CalcToken(String text) {
        app = App.getInstance();
        this.text = text;
        type = 2;
    }

    public CalcToken(double value) {
        app = App.getInstance();
        this.value = value;
        type = 0;
    }

    /**
     * Only the first character sets type; later characters are appended unchecked, so callers test
     * sameTypeAs first.
     */
    public void append(Character c) {
        if (text.length() == 0) {
            type = classify(c);
        }

        text += c;
    }

    /**
     * The result replaces this token's value. An unknown op leaves the value as it was, and a b of
     * 0 gives Infinity or NaN under double rules rather than throwing.
     */
    public void applyOperator(double a, String op, double b) {
        if (op.equals("+")) {
            value = a + b;
        } else if (op.equals("-")) {
            value = a - b;
        }
        else if (op.equals("*")) {
            value = a * b;
        }
        else if (op.equals("/")) {
            value = a / b;
        }
    }


    /**
     * Returns the first entry of sortedWords that text starts with, so that array's order decides
     * between overlapping prefixes. Returns "" if no entry matches.
     */
    public String findKeyword() {
        for (int i = 0; i < app.sortedWords.length; i++) {
            String w = (String) app.sortedWords[i];
            if (text.indexOf(w) == 0) {
                return w;
            }
        }
        return "";
    }

    int classify(Character c) {
        if (Character.isDigit(c) || c == app.getDecimalSeparator().charAt(0)) {
            return 0;
        }
        if(isOperator(c)) {
            return 1;
        }
        if (c == ' ') {
            return 3;
        }
        return 2;
    }

    public String getText() {
        return text;
    }

    /**
     * For example, 1234.5 with language "en" formats as "1,234.5".
     */
    public String formatValue() {
        return NumberFormat.getInstance(new Locale(app.getLanguage2())).format(value);
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public boolean endsWithSeparator() {
        int n = text.length();
        return n > 0 && text.substring(n - 1, n).equals(app.getDecimalSeparator());
    }

    public boolean isNumber() {
        return type == 0;
    }

    public boolean isNumberOrWord() {
        return type == 0 || type == 2;
    }
    boolean isOperator(Character c) {
        return "+-/*".indexOf(c) != -1;
    }

    public boolean isAdditive() {
        return text.equals("+") || text.equals("-");
    }

    public boolean sameTypeAs(Character c) {
        return type == classify(c);
    }

    public boolean isLargeUnit() {
        return text.equals(app.largeUnitWord);
    }

    public boolean isHugeUnit() {
        return text.equals(app.hugeUnitWord) || text.equals(app.hugeUnitPluralWord);
    }

    public boolean isMultiplicative() {
        return text.equals("*") || text.equals("/");
    }

    public boolean isWord() {
        return type == 2;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }




    /**
     * A number token is parsed with the language's NumberFormat; a parse failure is logged and
     * returns false with value unchanged. A word is looked up in wordToNumber and then in
     * operatorWords, where a match rewrites it into an operator token. Operator and space tokens
     * return false and are left unchanged.
     */
    public boolean resolve() {
        boolean res = false;

        if (type == 0) {
            try {
                value = NumberFormat.getInstance(new Locale(app.getLanguage2())).parse(text).doubleValue();
                res = true;
            } catch (Exception e) {
                Utils.logError(e.getMessage());
            }
            return res;
        }

        if (type == 2) {
            Double d = app.wordToNumber.get(text);
            if (d != null) {
                value = d;
                res = true;
            }
            else {
                String s = app.operatorWords.get(text);
                if (s != null) {
                    type = 1;
                    text = s;
                    res = true;
                }
                else {
                    res = false;
                }
            }

        }

        return res;
    }
}
