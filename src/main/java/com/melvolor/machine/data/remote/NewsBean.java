package com.melvolor.machine.data.remote;

import java.io.Serializable;

/**
 * The news categories, fetched once and handed on to the news list.
 */
public class NewsBean implements Serializable {
}
