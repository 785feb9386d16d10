package com.sylarix.common.a;

import java.io.Serializable;

/**
 * Base of data beans that travel between screens; Gson fills the subclasses' public fields.
 */
public class SerializableBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
