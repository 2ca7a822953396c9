/*
 * Builds a self-submitting HTML page that posts the merchant request, its hash and me_id as hidden
 * fields to the processing path under the given base address. Each value is escaped before it is
 * placed in the page.
 */
package com.evviza.android.Utils;

public class RequestPageChecksum {
              public static String getPaymentPage(String MerchantRequest, String request_checksum, String me_id, String defaultGW)
              {
                  String html_str = "<!--Process transaction--><!DOCTYPE html PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN' 'http://www.w3.org/TR/html4/loose.dtd'><html><head><meta http-equiv='Content-Type' content='text/html; charset=ISO-8859-1'><title>Payment Gateway</title></head><body OnLoad='OnLoadEvent();'><form name='RedirectForm' action='%s/agcore/paymentProcessing' method='post'><input type='hidden' id='merchant_request' name='merchant_request' value='%s' /><input type='hidden' id='hash' name='hash' value='%s' /><input type='hidden' id='me_id' name='me_id' value='%s' /></form><script language='JavaScript'>function OnLoadEvent() {document.RedirectForm.submit();}</script></body></html>";

                  // Arguments follow the slot order of the template: action prefix,
                  // merchant_request, hash, me_id. A null value is written as the text null.
                  return String.format(html_str, escapeAttr(defaultGW), escapeAttr(MerchantRequest),escapeAttr(request_checksum), escapeAttr(me_id));
              }

              // Escapes a value for use inside a single-quoted HTML attribute
              private static String escapeAttr(String value)
              {
                  if (value == null) {
                      return null;
                  }
                  // Example: Tom & 'Jerry' becomes Tom &amp; &#39;Jerry&#39;, because ampersands
                  // are replaced before the other characters.
                  return value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
              }
}
