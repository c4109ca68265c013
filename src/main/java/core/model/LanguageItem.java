/*
 * Plain holder for one picker entry: the name shown in the list, the code returned when it is
 * tapped, and the recent flag, all set once in the constructor.
 */
package core.model;

/**
 * A language offered in the picker: its display name and locale code. recent marks the device
 * default and earlier choices.
 */
public class LanguageItem {
    String name;
    String code;
    boolean recent;

    public LanguageItem(String name, String code, boolean recent) {
        this.name = name;
        this.code = code;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
