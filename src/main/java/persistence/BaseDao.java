/*
 * Abstract type joining DaoContract and a second interface, declaring nothing itself.
 */
package persistence;

import dao.DaoContract;

public abstract class BaseDao implements DaoContract, androidx.room.b_2 {}
