package com.galrezo.reader.bean;

/**
 * The book's special offer, as the chapter answer carries it.
 */
public class SpecialInfo {
}
