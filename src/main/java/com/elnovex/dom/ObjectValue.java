package com.elnovex.dom;

/**
 * An object value. It represents a kind of customized values.
 */
public class ObjectValue extends Value {
	
    /**
     * Any object, including null, may be stored. equals and hashCode are identity based because
     * they are not overridden.
     */
    protected final Object mValue;

    /**
     * Class creator.
     * 
     * @param obj The Object value.
     */
    public ObjectValue(Object obj) {
        mValue = obj;
    }

    public int getType() {
        return TYPE_OBJECT;
    }

    public Object getObject() {
        return mValue;
    }
}
