http://portal.example/files/ads/1.png,1,http://portal.example/
