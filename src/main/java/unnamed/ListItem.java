/*
 * Holder for one line of text, fixed at construction, which ListItemAdapter reads for each row.
 */
package unnamed;

    public class ListItem {
    	
        private String text;
        
        public ListItem(String text) {
        	
            super();
            this.text = text;
            
        }
        
      public String getText() {
            return text;
      }
}
