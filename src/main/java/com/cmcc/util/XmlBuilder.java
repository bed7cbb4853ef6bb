/*
 * Serialises a request bean into a UTF-8 XML declaration and one request element. Each entry of
 * the map returned by BeanMapper.toMap becomes one child, in that map's iteration order.
 */
package com.cmcc.util;

import java.util.Map;

/**
 * 把请求 bean 写成 XML 报文：&lt;request&gt;&lt;字段名&gt;值&lt;/字段名&gt;...&lt;/request&gt;，
 * 只写非空字段；给出签名时另加 &lt;sign&gt;（bean 自带的 sign 字段让位于它）
 */
public final class XmlBuilder {

    private XmlBuilder() {
    }

    public static String build(Object bean) {
        return build(bean, null);
    }

    public static String build(Object bean, String sign) {
        Map<String, String> map = BeanMapper.toMap(bean);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // When a signature is given, the bean's own sign entry is skipped and a single sign
            // element is appended last. For example, fields amount=5 and sign=old with signature S
            // give an amount element holding 5 followed by a sign element holding S. Without a
            // signature, a sign entry in the map is written like any other field.
            if (sign != null && "sign".equals(entry.getKey())) {
                continue;
            }
            appendElement(xml, entry.getKey(), entry.getValue());
        }
        if (sign != null) {
            appendElement(xml, "sign", sign);
        }
        return xml.append("</request>").toString();
    }

    public static String toXml(Object bean) {
        return build(bean);
    }

    public static String toXml(Object bean, String sign) {
        return build(bean, sign);
    }

    public static String buildWithSign(Object bean, String sign) {
        return build(bean, sign);
    }

    private static void appendElement(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    /**
     * Replaces <, >, & and the double quote with entities, so "a<b&c" becomes "a&lt;b&amp;c";
     * element names are written as given.
     */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
