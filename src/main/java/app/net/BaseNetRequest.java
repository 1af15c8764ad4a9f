package app.net;

import t6.d_2;

public abstract class BaseNetRequest extends d_2 {
}
