package prilaZa;

/**
 * Service contract for reading and replacing one held ByteData.
 */
public interface GetData {
  public ByteData getData();
  public void putData(ByteData data);
}
