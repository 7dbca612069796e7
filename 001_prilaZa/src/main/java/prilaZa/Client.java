package prilaZa;

public class Client {

  public static void main(String[] args) {
    throw new Error("Unresolved compilation problem: \n\tSyntax error, 'for each' statements are only available if source level is 5.0\n");
  }
}
