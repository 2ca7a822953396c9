/*
 * Builds an HTML page whose body, on load, runs a script that submits a hidden POST form to the
 * payment path under the given base address, carrying ten detail strings as hidden fields. Each
 * value goes through escapeAttr before String.format places it into the single-quoted attributes
 * of the template, and that includes the base address.
 */
package com.evviza.android.Utils;

public class RequestPage
{
    public static String getPaymentPage(String txn_details, String pg_details, String card_details,String cust_details, String bill_details, String ship_details, String item_details,String req_extra, String upi_details, String me_id, String defaultGW)
    {
        // The eleven %s slots are filled by position. The action prefix comes first, then the
        // fields in form order, which differs from the parameter order. req_extra is sent as
        // other_details.
        String html_str = "<!--Process transaction--><!DOCTYPE html PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN' 'http://www.w3.org/TR/html4/loose.dtd'><html><head><meta http-equiv='Content-Type' content='text/html; charset=ISO-8859-1'><title>Payment Gateway</title></head><body OnLoad='OnLoadEvent();'><form name='RedirectForm' action='%s/agcore/payment' method='post'><input type='hidden' id='pg_details' name='pg_details' value='%s' /><input type='hidden' id='other_details' name='other_details' value='%s' /><input type='hidden' id='me_id' name='me_id' value='%s' /><input type='hidden' id='txn_details' name='txn_details' value='%s' /><input type='hidden' id='card_details' name='card_details' value='%s' /><input type='hidden' id='cust_details' name='cust_details' value='%s' /><input type='hidden' id='bill_details' name='bill_details' value='%s' /><input type='hidden' id='ship_details' name='ship_details' value='%s' /><input type='hidden' id='upi_details' name='upi_details' value='%s' /><input type='hidden' id='item_details' name='item_details' value='%s' /></form><script language='JavaScript'>function OnLoadEvent() {document.RedirectForm.submit();}</script></body></html>";
        // Values are passed as format arguments, not as the pattern, so a % inside them is copied
        // as is. A null value passes through escapeAttr unchanged and is printed as the text null.
        return String.format(html_str, escapeAttr(defaultGW), escapeAttr(pg_details), escapeAttr(req_extra), escapeAttr(me_id), escapeAttr(txn_details), escapeAttr(card_details), escapeAttr(cust_details),escapeAttr(bill_details),escapeAttr(ship_details),escapeAttr(upi_details),escapeAttr(item_details));
    }

    // Escapes a value for use inside a single-quoted HTML attribute
    private static String escapeAttr(String value)
    {
        if (value == null) {
            return null;
        }
        // "&" must be replaced first. Otherwise the entities added by the later replacements would
        // be escaped again, so "'" would end up as "&amp;#39;".
        return value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
