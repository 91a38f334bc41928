/*
 * Holds one language entry's code, image, id and name as Strings, each set and returned unchanged.
 * The Language dialog pairs id "1" with "en" and "2" with "ar", but this class enforces no
 * pairing.
 */
package com.cart.foodesoft.utils;

public class LanguageDataSet {

    private String code;
    private String image;
    private String languageId;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
