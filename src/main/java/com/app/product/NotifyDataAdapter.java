/*
 * The position is passed as text, so an implementer must parse it before indexing a list.
 */
package com.app.product;

/**
 * Told by SubProductAdapter when a row is tapped, with the row's position.
 */
public interface NotifyDataAdapter {
    void updateValues(String position);
}
