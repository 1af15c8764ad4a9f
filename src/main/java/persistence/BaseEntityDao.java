/*
 * Declared the same way as BaseDao, with no members of its own.
 */
package persistence;

import dao.DaoContract;

public abstract class BaseEntityDao implements DaoContract, androidx.room.b_2 {}
