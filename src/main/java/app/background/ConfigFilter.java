package app.background;

import codec.StringDecoder;
import F6.j_2;


import s7.f_2;
import s7.i;

import r7.b_2;

import v7.d_2;

public final class ConfigFilter extends d_2 {
    public final int mode;

    public ConfigFilter(j_2 options, int mode) {
        super(options);
        this.mode = mode;
    }

    @Override
    public final f_2 g(Object javaBean, b_2 property, Object value, i tag) {
        int mode = this.mode;
        if (mode == 0) {
            if (value != null) {
                if (!"".equals(value)) {
                    return super.g(javaBean, property, value, tag);
                }
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.a) ? super.g(javaBean, property, value, tag) : null;
        } else if (mode == 1) {
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.a) ? super.g(javaBean, property, value, tag) : null;
        } else if (mode == 2) {
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.a) ? super.g(javaBean, property, value, tag) : null;
        } else if (mode == 3) {
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.a) ? super.g(javaBean, property, value, tag) : null;
        } else {
            String excludedName = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (!excludedName.equals(property.a)) {
                if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.a)) {
                    if ("".equals(value)) {
                        value = null;
                    }
                    return super.g(javaBean, property, value, tag);
                }
            }
            return null;
        }
    }
}
