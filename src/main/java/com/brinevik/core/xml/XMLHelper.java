/*
 * Parses an XML string with the platform DOM parser and pulls out the text of one named element;
 * it also declares a runtime annotation for marking fields with an XML node name.
 */
package com.brinevik.core.xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML读取工具
 */
public class XMLHelper {

    /**
     * 标注实体字段对应的XML节点名
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface XMLField {
        String value();
    }

    private XMLHelper() {
    }

    /**
     * 读取XML中第一个名为fieldName的节点的文本内容；XML为空、无法解析或没有该节点时返回null
     */
    public static String readXmlField(String xml, String fieldName) {
        if (xml == null || xml.length() == 0 || fieldName == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Trimming first removes whitespace that would otherwise sit before the XML
            // declaration and make the parse fail.
            Document document = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
            NodeList nodes = document.getElementsByTagName(fieldName);
            if (nodes != null && nodes.getLength() > 0) {
                // getElementsByTagName walks the whole document in order, so the first match may
                // be nested anywhere, and getTextContent joins the text of all its descendants.
                String text = nodes.item(0).getTextContent();
                return text == null ? null : text.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
