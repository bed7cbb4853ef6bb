package com.melvenia.common.json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.introspect.AnnotatedField;
import org.codehaus.jackson.map.introspect.AnnotatedMember;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.AnnotatedParameter;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Jackson 1 读取各bean包里的字段名注解（c.a.a.a.m_2、各种 JsonField/JsonKey/FieldName），
 * 它们与 {@code @JsonProperty} 同义：唯一的属性就是json里的键名。
 */
public class JsonNameIntrospector extends JacksonAnnotationIntrospector {

    /** 与 @JsonProperty 同义的注解（每个只有一个字符串属性） */
    private static final Set<String> NAME_ANNOTATIONS = new HashSet<String>(Arrays.asList(
            "c.a.a.a.m_2",
            "codec.json.bind.annotation.JsonField",
            "json.bind.mapping.annotation.JsonKey",
            "lib.json.bind.annotation.JsonField",
            "json.annotation.JsonField",
            "common.json.parse.annotation.FieldName",
            "common.json.annotation.field.JsonField",
            "core.json.bind.annotation.JsonKey",
            "lib.json.annotation.JsonKey"));

    /**
     * 创建忽略未知字段、识别上述注解的ObjectMapper
     */
    public static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setAnnotationIntrospector(new JsonNameIntrospector());
        return mapper;
    }

    @Override
    public boolean isHandled(Annotation ann) {
        return NAME_ANNOTATIONS.contains(ann.annotationType().getName()) || super.isHandled(ann);
    }

    @Override
    public String findSerializablePropertyName(AnnotatedField af) {
        String name = aliasName(af);
        return name != null ? name : super.findSerializablePropertyName(af);
    }

    @Override
    public String findDeserializablePropertyName(AnnotatedField af) {
        String name = aliasName(af);
        return name != null ? name : super.findDeserializablePropertyName(af);
    }

    @Override
    public String findGettablePropertyName(AnnotatedMethod am) {
        String name = aliasName(am);
        return name != null ? name : super.findGettablePropertyName(am);
    }

    @Override
    public String findSettablePropertyName(AnnotatedMethod am) {
        String name = aliasName(am);
        return name != null ? name : super.findSettablePropertyName(am);
    }

    @Override
    public String findPropertyNameForParam(AnnotatedParameter param) {
        String name = aliasName(param);
        return name != null ? name : super.findPropertyNameForParam(param);
    }

    /**
     * 成员上别名注解给出的键名；没有别名注解时返回null
     */
    private static String aliasName(AnnotatedMember member) {
        for (Annotation ann : member.getAnnotated().getAnnotations()) {
            if (NAME_ANNOTATIONS.contains(ann.annotationType().getName())) {
                return valueOf(ann);
            }
        }
        return null;
    }

    private static String aliasName(AnnotatedParameter param) {
        for (String name : NAME_ANNOTATIONS) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Annotation> type = (Class<? extends Annotation>) Class.forName(name);
                Annotation ann = param.getAnnotation(type);
                if (ann != null) {
                    return valueOf(ann);
                }
            } catch (ClassNotFoundException e) {
                // 该注解未打包时跳过
            }
        }
        return null;
    }

    private static String valueOf(Annotation ann) {
        Method[] methods = ann.annotationType().getDeclaredMethods();
        if (methods.length == 0) {
            return null;
        }
        try {
            return (String) methods[0].invoke(ann);
        } catch (Exception e) {
            return null;
        }
    }
}
