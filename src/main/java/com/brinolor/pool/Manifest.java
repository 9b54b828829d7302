package com.brinolor.pool;

/** Constantes de permisos de la aplicación. */
public final class Manifest
{
  public final static class permission
  {
    /**
     * Name is the app package plus .permission.C2D_MESSAGE, the form cloud messaging expects.
     */
    public static final String C2D_MESSAGE = "com.brinolor.pool.permission.C2D_MESSAGE";
  }
}
