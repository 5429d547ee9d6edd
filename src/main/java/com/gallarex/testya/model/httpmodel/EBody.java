/*
 * Gson writes these four public fields under exactly these names as the JSON request body; null
 * fields are left out.
 */
package com.gallarex.testya.model.httpmodel;

import java.util.Map;

/**
 * Envelope of an API request: the path and method it stands for, with its query and body.
 */
public class EBody {
    public String path;
    public String method;
    public Map query;
    public Map body;
}
