package com.bravavik.baselibrary.bean.statistics;

/**
 * Body of pdfExport; no screen of the driver app sends one.
 */
public class PdfExportBean {
}
