/*
 * Translation hook whose trans returns its input unchanged and whose init does nothing, so callers
 * can route text through it.
 */
package com.lorvevel.frame;

/**
 * Языковой модуль. Позволяет генерировать перевод текста в зависимости от выставленного языка.
 */
public class Lang {
    /**
     * Инициализация языкового модуля. Пока ничего не делает.
     */
    public static void init() {

    }

    /**
     * Возвращает перевод текста. Пока возвращает текст без изменений.
     * @param text String
     * @return String
     */
    public static String trans(String text) {
        return text;
    }
}
