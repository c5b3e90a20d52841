      /**
       * Keeps key/value pairs as a chain of nodes, each linked to a parent, so a newer binding
       * hides any farther one with the same key. lookup walks parentward from this node and
       * returns the first matching value, or null once the chain ends.
       */
      public
   class
ChainNode
{
   public static final
      ChainNode
         ROOT = new ChainNode(null, "", "");

   String
      key,
      value;

   ChainNode
      parent;

      public
   ChainNode
   (
      ChainNode
         p,
      String
         k,
      String
         v
   )
   {
      this.parent = p;
      this.key    = k;
      this.value  = v;
   }

      public
   String
   lookup
   (
      String
         s
   )
   {
      ChainNode
         n = this;

      while  (
         ! ( n == null
             ||
             s.equals(n.key)
           )
      )
         n = n.parent;


      return
         n == null ? null : n.value;
   };
};
