/*
 * Maps accented Latin letters from several European languages to their plain base letter, so words
 * can be compared or searched without diacritics. The constructor fills a per-character table
 * once, and fold applies it to each character of a word.
 */
package com.zenvavan.ui;

import java.util.HashMap;

public class DiacriticFolder {
    private HashMap<Character, Character> charMap;

    /**
     * Letters shared by several languages are put more than once with the same base letter, so
     * later puts change nothing. Only lowercase forms are present, so uppercase accented letters
     * pass through fold unchanged.
     */
    public DiacriticFolder() {
        charMap = new HashMap<Character, Character>();

        // * Polish *
        charMap.put('ą', 'a');
        charMap.put('ę', 'e');
        charMap.put('ć', 'c');
        charMap.put('ń', 'n');
        charMap.put('ś', 's');
        charMap.put('ł', 'l');
        charMap.put('ó', 'o');
        charMap.put('ż', 'z');
        charMap.put('ź', 'z');

        // * Italian *
        charMap.put('à', 'a');
        charMap.put('è', 'e');
        charMap.put('é', 'e');
        charMap.put('ì', 'i');
        charMap.put('ò', 'o');
        charMap.put('ù', 'u');

        // * French *
        charMap.put('à', 'a');
        charMap.put('â', 'a');
        charMap.put('ç', 'c');
        charMap.put('é', 'e');
        charMap.put('è', 'e');
        charMap.put('ë', 'e');
        charMap.put('ê', 'e');
        charMap.put('î', 'i');
        charMap.put('ï', 'i');
        charMap.put('ô', 'o');
        charMap.put('œ', 'o');
        charMap.put('ù', 'u');
        charMap.put('ú', 'u');
        charMap.put('û', 'u');

        // * Spanish *
        charMap.put('á', 'a');
        charMap.put('é', 'e');
        charMap.put('í', 'i');
        charMap.put('ñ', 'n');
        charMap.put('ó', 'o');
        charMap.put('ú', 'u');

        // * German *
        charMap.put('ä', 'a');
        charMap.put('ü', 'u');
        charMap.put('ö', 'o');
    }

    public String fold(String word) {
        boolean changed = false;
        // ß becomes two letters, so it is handled on the whole string before the per-character
        // pass, which cannot change length. Example: "Straße" gives "Strasse".
        String replaced = word.replace("ß", "ss");
        char[] characters = replaced.toCharArray();
        for (int i = 0; i < characters.length; ++i) {
            char c = characters[i];
            if (charMap.containsKey(c)) {
                characters[i] = charMap.get(c);
                changed = true;
            }
        }
        // When no table letter was found, the string after the ß step is returned as is; otherwise
        // a new string is built, e.g. "płaszcz" gives "plaszcz".
        return changed ? new String(characters) : replaced;
    }
}
