/*
 * Holds one identifier string that is visible only inside this package.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

class Constants {
    public  static String ChanelId="123";
}
