/*
 * Document type names treated as incoming (KALKULACIJA) and outgoing (three TipDokumentConfig
 * names), read once at class initialisation.
 */
package rs.evvinor.sifarnici.gui.artikli.upit;

import rs.evvinor.globals.TipDokumentConfig;

public class SettingsTipDokumenata {

    public static final String[] ulazniTipDokumenta  = { "KALKULACIJA" };

    public static final String[] izlazniTipDokumenata = { TipDokumentConfig.get().FAKTURA, TipDokumentConfig.get().FISKALNI_RACUN, TipDokumentConfig.get().FAKTURA_SERVISA };

}
