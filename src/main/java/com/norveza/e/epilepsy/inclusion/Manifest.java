package com.norveza.e.epilepsy.inclusion;

public final class Manifest {
   /** 
    * Permission necessary to receive C2DM messages.
    */
   public static final class permission {
      /**
       * Derived from the package name, so it must follow a package rename.
       */
      public static final String C2D_MESSAGE = "com.norveza.e.epilepsy.inclusion.permission.C2D_MESSAGE";
   }
}
